/*
 * Reads a raw resource as text, line by line, adding a newline after each line, so the result ends
 * with one even when the resource does not.
 */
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
            val input = context.resources.openRawResource(rawId)
            val reader = BufferedReader(InputStreamReader(input))
            val builder = StringBuilder()

            try {
                while (true) {
                    val line = reader.readLine()
                    if (line == null) {
                        break
                    }
                    builder.append(line)
                    builder.append("\n")
                }
            } catch (e: Exception) {
                // A read failure is only printed, and the text read so far is still returned.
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
