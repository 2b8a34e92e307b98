package app.json

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.syderia.camera.core.utils.MediaHelper
import java.io.ByteArrayOutputStream

/**
 * Bitmap 与字节、文件之间的转换
 */
object BitmapConverter {

    /**
     * 按质量 100 编码，默认 JPEG；PNG 保留透明度
     */
    fun toBytes(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(format, 100, out)
        return out.toByteArray()
    }

    /**
     * 从文件路径解码并按 EXIF 方向转正，失败返回 null
     */
    fun decodeBitmap(path: String): Bitmap? = rotate(BitmapFactory.decodeFile(path), MediaHelper.getExifRotation(path))

    /**
     * 顺时针旋转 degrees 度；0 度时原样返回
     */
    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null || degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
