/*
 * Store names for the MMKV instances, one per area: main, home, launch and debug.
 */
package com.syderia.camera.constants

/**
 * MMKV的name
 */
interface MMKVName {
    companion object {

        // main
        const val MAIN = "main"

        const val HOME = "home"
        // launch
        const val LAUNCH = "launch"

        const val DEBUG = "debug"
    }
}
