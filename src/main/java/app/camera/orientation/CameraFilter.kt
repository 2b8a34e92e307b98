/*
 * Renders a camera frame held in an external OES texture into an ordinary 2D texture owned by this
 * filter, applying the transform matrix given through setMatrix. setSize creates the framebuffer
 * and setMatrix supplies the matrix, and both must happen before drawFrame. The texture id that
 * drawFrame returns can then feed 2D-texture filters such as BaseFilter or BitmapFilter.
 */
package app.camera.orientation

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES20
import app.camera.control.GlHelper
import app.camera.control.RawResourceReader
import com.ff.tool.camera.R

class CameraFilter(context: Context) : GlFilter(context) {
    private var matrixHandle = 0
    private var textureHandle = 0
    /**
     * Kept by reference, so later changes to the caller's array reach the next draw.
     */
    private var matrix: FloatArray? = null
    var framebuffers: IntArray? = null
    var textures: IntArray? = null
    override fun drawFrame(textureId: Int): Int {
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
        // Uploads the current matrix to the vMatrix uniform on every frame.
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // The input must be bound to the external OES target; binding it to GL_TEXTURE_2D would
        // not sample the camera image.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glUniform1i(textureHandle, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        // Returns the 2D framebuffer texture, not the OES input.
        return textures!![0]
    }

    override val vertexShader: String
        get() = RawResourceReader.readRawResource(context, R.raw.camera_vertex)
    override val fragmentShader: String
        get() = RawResourceReader.readRawResource(context, R.raw.camera_frag)

    override fun initBuffers() {
        super.initBuffers()
        texCoordBuffer?.clear()
        // Same mapping as GlFilter's default: v=1 sits at the bottom vertices, which flips the
        // image vertically.
        val texCoordData = floatArrayOf(
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )
        texCoordBuffer?.put(texCoordData)
    }

    override fun initHandles() {
        super.initHandles()
        matrixHandle = GLES20.glGetUniformLocation(program, "vMatrix")
        textureHandle = GLES20.glGetUniformLocation(program, "vTexture")
    }

    fun initFramebuffer() {
        if (framebuffers != null) {
            // A later setSize frees the old framebuffer and texture before making new ones.
            releaseFramebuffer()
        }
        framebuffers = IntArray(1)
        GLES20.glGenFramebuffers(framebuffers!!.size, framebuffers, 0)
        textures = IntArray(1)
        GlHelper.configureTexture(textures!!)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures!![0])
        // The output texture takes the current width and height, which is why setSize stores them
        // before calling initFramebuffer.
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
            height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        )
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers!![0])
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
            textures!![0], 0
        )
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    override fun setSize(width: Int, height: Int) {
        super.setSize(width, height)
        initFramebuffer()
    }

    override fun destroy() {
        // Frees the framebuffer and its texture, then super.destroy deletes the program.
        releaseFramebuffer()
        super.destroy()
    }

    fun releaseFramebuffer() {
        if (textures != null) {
            GLES20.glDeleteTextures(1, textures, 0)
            textures = null
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, framebuffers, 0)
            framebuffers = null
        }
    }

    fun setMatrix(matrix: FloatArray) {
        this.matrix = matrix
    }
}
