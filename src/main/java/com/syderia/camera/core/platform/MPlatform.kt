/*
 * Provides build-flavour flags and package-name constants. Every flag returns a fixed value, and
 * only isReleaseBuild returns true, so code such as PlatformCheck always sees a release build that
 * is not China, trial, global, internal or debug.
 */
package com.syderia.camera.core.platform

class MPlatform {

    /**
     * SSSDSYXJ equals this code's own package name, com.syderia.camera.
     */
    interface PackageName {
        companion object {
            const val SSSDSYXJ: String = "com.syderia.camera"
            /**
             * These constants name other package ids; no code in this class reads them.
             */
            const val HDKSYXJ: String = "com.example.camera.watermark"
            const val GSYXJ: String = "com.example.camera.gsy"
            const val TTDKSYXJ: String = "com.example.camera.ttdksyxj"
            const val SJDDSYXJ: String = "com.example.camera.tl"
            const val GZDKSYXJ: String = "com.example.camera.gzdksyxj"
        }
    }

    companion object PlatformCompanion {
        @JvmStatic
        fun isChinaBuild(): Boolean {
            return false
        }

        @JvmStatic
        fun isTrialBuild(): Boolean {
            return false
        }

        @JvmStatic
        fun isGlobalBuild(): Boolean {
            return false
        }

        @JvmStatic
        fun isReleaseBuild(): Boolean {
            return true
        }

        @JvmStatic
        fun isInternalBuild(): Boolean {
            return false
        }

        @JvmStatic
        fun isDebugBuild(): Boolean {
            return false
        }
    }
}
