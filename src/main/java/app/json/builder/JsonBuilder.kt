/*
 * Kotlin extensions that give a Gson JsonObject put and get calls by key; each put goes through
 * addProperty, so a second put under the same key replaces the first.
 */
package app.json.builder

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A JSON object, built and read through Gson's [JsonObject]: Gson, Retrofit's Gson converter and
 * JsonUtils read and write it as they do any JsonObject; toString() gives the JSON text.
 */
typealias JsonBuilder = JsonObject

fun JsonBuilder.put(key: String, value: String?) {
    // A null value is stored as JSON null, not left out.
    addProperty(key, value)
}

/** Same as [put]. */
fun JsonBuilder.putString(key: String, value: String?) = put(key, value)

fun JsonBuilder.putNumber(key: String, value: Number?) {
    addProperty(key, value)
}

/** The value under [key], or null when absent. */
fun JsonBuilder.getElement(key: String): JsonElement? = get(key)
