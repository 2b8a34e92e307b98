/*
 * Serializable record pairing a category with a template type, kept from code shrinking by @Keep.
 */
package com.syderia.camera.core.func

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RecentlyUsedData(
    var category:String,
    var templateType: String
) :Serializable
