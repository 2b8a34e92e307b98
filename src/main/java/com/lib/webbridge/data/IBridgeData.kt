/*
 * Implementers hand the same payload over in two forms, toBundle and toJsonObject.
 */
package com.lib.webbridge.data

import android.os.Bundle
import app.json.builder.JsonBuilder

/**
 * Data handed to an H5 page, as a Bundle or as JSON.
 */
interface IBridgeData {
    fun toBundle(): Bundle

    fun toJsonObject(): JsonBuilder
}
