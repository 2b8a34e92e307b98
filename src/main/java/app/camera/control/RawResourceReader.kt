package app.camera.control

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.jvm.JvmStatic

class RawResourceReader {
    companion object {
        @JvmStatic
        fun readRawResource(context: Context, rawId: Int): String {
            val openRawResource = context.resources.openRawResource(rawId)
            val reader = BufferedReader(InputStreamReader(openRawResource))
            val builder = StringBuilder()

            try {
                while (true) {
                    val readLine = reader.readLine()
                    if (readLine == null) {
                        break
                    }
                    builder.append(readLine)
                    builder.append("\n")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return builder.toString()
        }
    }
}
