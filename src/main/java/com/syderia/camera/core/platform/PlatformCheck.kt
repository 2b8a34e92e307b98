/*
 * Reports a compatible build when MPlatform marks it as release or global; with the current flags,
 * it is always true.
 */
package com.syderia.camera.core.platform

class PlatformCheck {
    companion object PlatformCheckCompanion {
        @JvmStatic
        fun isCompatibleBuild(): Boolean {
            return (MPlatform.isReleaseBuild() || MPlatform.isGlobalBuild())
        }
    }
}
