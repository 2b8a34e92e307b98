/*
 * Null entries count as disabled; otherwise the entry's isEnabled() decides.
 */
package app.feature

import com.syderia.camera.core.bean.FeatureEntryData

fun FeatureEntryData?.isFeatureEnabled(): Boolean = this?.isEnabled() ?: false
