/*
 * Holds app identity values and converts them into either a Bundle or a JSON builder under the
 * same six keys, so both forms carry the same data. Each string field defaults to empty and may be
 * null, and appVerCode defaults to 0.
 */
package com.lib.webbridge.data

import android.os.Bundle
import com.lib.base.annotation.NotProguard
import app.json.builder.JsonBuilder
import app.json.builder.putString
import app.json.builder.putNumber

@NotProguard
data class BAppInfo(
    val packageName: String? = "",
    val channel: String? = "",
    val appVerCode: Int = 0,
    val appVerName: String? = "",
    val appName: String? = "",
    val env: String? = ""
) : IBridgeData {

    /**
     * Strings go in as given, null included; appVerCode is stored as an int.
     */
    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("packageName", packageName)
        bundle.putString("channel", channel)
        bundle.putInt("appVerCode", appVerCode)
        bundle.putString("appVerName", appVerName)
        bundle.putString("appName", appName)
        bundle.putString("env", env)
        return bundle
    }

    /**
     * Uses the same keys as toBundle; appVerCode is written as a number, not a string.
     */
    override fun toJsonObject(): JsonBuilder {
        val json = JsonBuilder()
        json.putString("packageName", packageName)
        json.putString("channel", channel)
        json.putNumber("appVerCode", appVerCode)
        json.putString("appVerName", appVerName)
        json.putString("appName", appName)
        json.putString("env", env)
        return json
    }
}
