package app.json

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/**
 * Bitmap 与字节、文件之间的转换
 */
object BitmapConverter {

    /**
     * 按 JPEG 质量 100 编码
     */
    fun toBytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return out.toByteArray()
    }

    /**
     * 从文件路径解码，失败返回 null
     */
    fun decodeBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
