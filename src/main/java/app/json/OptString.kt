package app.json

import com.google.gson.JsonObject

/**
 * key 对应的字符串值；没有这个 key 或值为 JSON null 时返回 defaultValue
 */
fun JsonObject.optString(key: String, defaultValue: String): String = JsonUtils.optString(this, key, defaultValue)
