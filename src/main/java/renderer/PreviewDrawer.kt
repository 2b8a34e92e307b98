/*
 * Owns the GL objects that turn camera frames into drawn output: an external texture wrapped in a
 * SurfaceTexture for the camera to fill, a camera filter, an optional bitmap watermark filter and
 * a display filter. init must run on the GL thread before drawFrame. Each new camera frame asks
 * the GLSurfaceView to render. Each drawFrame passes the frame through the filter chain and
 * returns the texture it produced, which the encoder uses.
 */
package renderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.camera.orientation.BaseFilter
import app.camera.orientation.BitmapFilter
import app.camera.orientation.CameraFilter
import com.ff.tool.camera.DrawerStatus
import javax.microedition.khronos.opengles.GL10

class PreviewDrawer(
    private val surfaceView: GLSurfaceView
) : SurfaceTexture.OnFrameAvailableListener {
    var surfaceTexture: SurfaceTexture? = null

    private var cameraFilter: CameraFilter? = null
    private var displayFilter: BaseFilter? = null
    private var bitmapFilter: BitmapFilter? = null
    private val textureId = IntArray(1)
    private val transformMatrix = FloatArray(16)
    private var status: DrawerStatus = DrawerStatus.NORMAL
    fun setWatermarkPosition(x: Float, y: Float) {
        bitmapFilter?.setPosition(x, y)
    }

    fun releaseFilters() {
        cameraFilter?.destroy()
        displayFilter?.destroy()
        bitmapFilter?.destroy()
        surfaceTexture?.release()
    }

    fun drawFrame(gl: GL10?):Int {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Latches the newest camera frame into the texture; this has to run on the GL thread that
        // created the texture.
        surfaceTexture!!.updateTexImage()

        surfaceTexture!!.getTransformMatrix(transformMatrix)

        // Render camera preview using CameraFilter
        cameraFilter!!.run {
            setMatrix(transformMatrix)
            val cameraTextureId = drawFrame(textureId[0])
            // With the watermark enabled, the overlay output is both displayed and returned from
            // drawFrame, so the encoded video carries the watermark; otherwise the plain camera
            // texture is used.
            bitmapFilter?.run {
                if(enabled){
                    val bitTextureId=drawFrame(cameraTextureId)
                    displayFilter!!.drawFrame(bitTextureId)
                    return bitTextureId
                }
            }
            displayFilter!!.drawFrame(cameraTextureId)
            return cameraTextureId
        }
    }

    fun getTimestamp(): Long {
        // Zero until a SurfaceTexture exists.
        return surfaceTexture?.timestamp ?: 0L
    }

    fun stopWatermark() {
        bitmapFilter?.reset()
    }

    fun init(context: Context) {
        GLES20.glGenTextures(textureId.size, textureId, 0)
        surfaceTexture = SurfaceTexture(textureId[0])
        surfaceTexture?.setOnFrameAvailableListener(this)

        // Initialize CameraFilter
        cameraFilter = CameraFilter(context)

        displayFilter = BaseFilter(context)
        bitmapFilter= BitmapFilter(context)
    }

    fun resize(width: Int, height: Int) {
        displayFilter?.setSize(width, height)
        cameraFilter?.setSize(width, height)
        bitmapFilter?.setSize(width,height)
    }

    fun setWatermark(waterMask: Bitmap) {
       bitmapFilter?.setBitmap(waterMask)
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        surfaceView.requestRender()
    }
}
