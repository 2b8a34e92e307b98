/*
 * Keeps the VIP upgrade offer as an ordered map of whatever keys the server sent.
 */
package com.lib.account.data

import app.json.JsonUtils
import com.lib.base.annotation.NotProguard
import app.json.builder.JsonBuilder

/**
 * The VIP upgrade offer of the user info answer, kept as the server sent it and handed on to H5.
 */
@NotProguard
class UpgradeVip : LinkedHashMap<String, Any?>() {
    /**
     * Converts by writing the map out as JSON text and reading that text back as a JsonObject.
     */
    fun toJsonObject(): JsonBuilder = JsonUtils.fromJsonOrThrow(JsonUtils.toJson(this), JsonBuilder::class.java)
}
