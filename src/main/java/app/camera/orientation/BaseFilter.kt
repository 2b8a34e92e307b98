/*
 * Draws a 2D texture unchanged as a full-viewport quad into whatever framebuffer is currently
 * bound, and returns the same texture id. Setup comes from GlFilter's constructor, which compiles
 * the shaders below and then calls initHandles.
 */
package app.camera.orientation

import android.content.Context
import android.opengl.GLES20
import app.camera.control.RawResourceReader
import com.ff.tool.camera.R

open class BaseFilter(context: Context) : GlFilter(context) {
    private var matrixHandle = 0
    private var textureHandle = 0
    /**
     * Binds no framebuffer, so output goes to the caller's current target. setSize must have run
     * first, or the viewport is 0 by 0.
     */
    override fun drawFrame(textureId: Int): Int {
        GLES20.glViewport(0, 0, width, height)
        GLES20.glUseProgram(program)
        vertexBuffer!!.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionHandle)
        texCoordBuffer!!.position(0)
        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT, false,
            0, texCoordBuffer
        )
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The sampler reads texture unit 0, which matches the glActiveTexture call above.
        GLES20.glUniform1i(textureHandle, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return textureId
    }

    override val vertexShader: String
        get() = RawResourceReader.readRawResource(context, R.raw.base_vertex)
    override val fragmentShader: String
        get() = RawResourceReader.readRawResource(context, R.raw.base_frag)

    override fun initHandles() {
        super.initHandles()
        matrixHandle = GLES20.glGetUniformLocation(program, "vMatrix")
        textureHandle = GLES20.glGetUniformLocation(program, "vTexture")
    }
}
