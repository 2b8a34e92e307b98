/*
 * Copies an input texture into its own framebuffer texture and returns that texture. When a bitmap
 * has been set, it also blends the bitmap on top as an overlay at a pixel position. setBitmap only
 * records the bitmap and marks it dirty; the GL upload happens later in drawOverlay on the render
 * thread, and the texture it replaces is deleted one overlay draw later. setSize must run before
 * drawFrame, because setSize creates the framebuffer that both passes draw into.
 */
package app.camera.orientation

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import app.camera.control.GlHelper
import app.camera.control.RawResourceReader
import com.ff.tool.camera.R

class BitmapFilter(context: Context) : GlFilter(context) {
    /**
     * One framebuffer and its colour texture, recreated on every setSize and null until the first
     * call.
     */
    var framebuffers: IntArray? = null
    var textures: IntArray? = null
    private var bitmapTexture = 0
    /**
     * Holds the texture swapped out by the last upload until the next releaseBitmapTexture call.
     */
    private var oldBitmapTexture = 0
    private var textureHandle = 0
    private var positionX = 0f
    private var positionY = 0f
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    var enabled = false
        private set
    private var dirty = false
    private var bitmap: Bitmap? = null
    override fun drawFrame(textureId: Int): Int {
        drawTexture(textureId)
        if (enabled) {
            drawOverlay()
        }
        // The result is the framebuffer texture, not textureId, whether or not the overlay was
        // drawn.
        return textures!![0]
    }

    override val vertexShader: String
        get() = RawResourceReader.readRawResource(context, R.raw.base_vertex)
    override val fragmentShader: String
        get() = RawResourceReader.readRawResource(context, R.raw.base_frag)

    override fun initBuffers() {
        super.initBuffers()
        texCoordBuffer?.clear()
        // These texture coordinates are flipped vertically compared with GlFilter's default, so
        // v=0 lands on the bottom vertices.
        val texCoordData = floatArrayOf(
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
        )
        texCoordBuffer?.put(texCoordData)
    }

    override fun destroy() {
        enabled = false
        dirty = false
        if (bitmapTexture != 0) {
            GlHelper.deleteTexture(bitmapTexture)
            bitmapTexture = 0
        }
        // Also deletes any texture replaced earlier. A pending bitmap is recycled here, just as
        // uploadBitmap would recycle it after uploading.
        releaseBitmapTexture()
        bitmap?.recycle()
        bitmap = null
        deleteFramebuffer()
        super.destroy()
    }

    /**
     * Turns the overlay off and drops the pending bitmap, but keeps bitmapTexture alive; destroy
     * is what frees the GL resources.
     */
    fun reset() {
        enabled = false
        dirty = false
        bitmap?.recycle()
        bitmap = null
        positionX = 0f
        positionY = 0f
    }

    override fun setSize(width: Int, height: Int) {
        super.setSize(width, height)
        initFramebuffer()
    }

    fun deleteFramebuffer() {
        if (textures != null) {
            GLES20.glDeleteTextures(1, textures, 0)
            textures = null
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, framebuffers, 0)
            framebuffers = null
        }
    }

    fun initFramebuffer() {
        // Frees any earlier framebuffer and texture first, so a resize does not leave the old pair
        // allocated.
        if (framebuffers != null) {
            deleteFramebuffer()
        }
        framebuffers = IntArray(1)
        GLES20.glGenFramebuffers(framebuffers!!.size, framebuffers, 0)
        textures = IntArray(1)
        GlHelper.configureTexture(textures!!)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures!![0])
        // Allocates empty storage at the current width and height; drawTexture fills it each
        // frame.
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
            height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        )
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers!![0])
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D, textures!![0], 0
        )
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    fun releaseBitmapTexture() {
        if (oldBitmapTexture != 0) {
            GlHelper.deleteTexture(oldBitmapTexture)
            oldBitmapTexture = 0
        }
    }

    fun drawOverlay() {
        GLES20.glEnable(GLES20.GL_BLEND)
        // ONE with ONE_MINUS_SRC_ALPHA treats the overlay's colours as already multiplied by
        // alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // The viewport shrinks to the bitmap's size at positionX, positionY, measured in pixels
        // from the framebuffer's bottom-left corner, so the full-screen quad covers only that
        // rectangle.
        GLES20.glViewport(
            positionX.toInt(), positionY.toInt(),
            bitmapWidth, bitmapHeight
        )
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers!![0])
        GLES20.glUseProgram(program)
        vertexBuffer!!.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionHandle)
        texCoordBuffer!!.position(0)
        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT, false,
            0, texCoordBuffer!!
        )
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)

        //释放上一次被替换下来的水印纹理，再按需上传新的位图
        releaseBitmapTexture()
        uploadBitmap()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture)
        GLES20.glUniform1i(textureHandle, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    fun uploadBitmap() {
        // If loadBitmap returns 0, dirty stays true and the upload is tried again on the next
        // overlay draw. On success, the old id moves to oldBitmapTexture instead of being deleted
        // at once, since releaseBitmapTexture runs before the next upload.
        if (dirty && bitmap != null) {
            val result = GlHelper.loadBitmap(bitmap!!)
            if (result != 0) {
                oldBitmapTexture = bitmapTexture
                bitmapTexture = result
                dirty = false
                bitmap!!.recycle()
                bitmap = null
            }
        }
    }

    fun drawTexture(textureId: Int) {
        GLES20.glViewport(0, 0, width, height)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers!![0])
        GLES20.glUseProgram(program)
        vertexBuffer!!.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionHandle)
        texCoordBuffer!!.position(0)
        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT, false,
            0, texCoordBuffer!!
        )
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureHandle, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * Stores the bitmap by reference and turns the overlay on; the bitmap's size sets the overlay
     * viewport. The bitmap is recycled after upload, so callers must not use it afterwards.
     */
    fun setBitmap(bitmap: Bitmap) {
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        this.bitmap = bitmap
        enabled = true
        dirty = true
    }

    fun setPosition(x: Float, y: Float) {
        positionX = x
        positionY = y
    }
}
