package app.json

import com.google.gson.JsonObject

/**
 * key 对应的字符串值；没有这个 key 或值为 JSON null 时返回 defaultValue
 */
fun JsonObject.optString(key: String, defaultValue: String): String {
    val element = get(key)
    return if (element == null || element.isJsonNull) defaultValue else element.asString
}
