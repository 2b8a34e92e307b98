/*
 * Base for the full-screen quad filters. The constructor fills the quad buffers, compiles the
 * program from the subclass's shader sources and looks up attribute handles, in that order, so it
 * must run while a GL context is current.
 */
package app.camera.orientation

import android.content.Context
import android.opengl.GLES20
import app.camera.control.GlHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

abstract class GlFilter(val context: Context) {
    var program = 0
    var positionHandle = 0
    var texCoordHandle = 0
    var vertexBuffer: FloatBuffer? = null
    var texCoordBuffer: FloatBuffer? = null
    var width = 0
    var height = 0
    abstract fun drawFrame(textureId: Int): Int
    abstract val vertexShader: String
    abstract val fragmentShader: String
    open fun initBuffers() {
        // Direct, native-order buffers of 8 floats (32 bytes), as glVertexAttribPointer needs. put
        // leaves the position at 8, which is why the draw code resets it to 0 before each use.
        vertexBuffer = ByteBuffer.allocateDirect(8 * Float.SIZE_BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        vertexBuffer?.clear()
        // Quad corners in strip order: bottom-left, bottom-right, top-left, top-right, drawn as
        // GL_TRIANGLE_STRIP with 4 vertices.
        val vertexData = floatArrayOf(
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
        )
        vertexBuffer?.put(vertexData)

        texCoordBuffer = ByteBuffer.allocateDirect(8 * Float.SIZE_BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        texCoordBuffer?.clear()
        val texCoordData = floatArrayOf(
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )
        texCoordBuffer?.put(texCoordData)
    }

    open fun initHandles() {
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition")
        texCoordHandle = GLES20.glGetAttribLocation(program, "vCoord")
    }

    fun initProgram() {
        program = GlHelper.createProgram(vertexShader, fragmentShader)
    }

    open fun destroy() {
        GLES20.glDeleteProgram(program)
    }

    open fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /**
     * Runs before subclass properties are initialised, so the overridden initBuffers, shader
     * getters and initHandles may read only base members such as context.
     */
    init {
        initBuffers()
        initProgram()
        initHandles()
    }
}
