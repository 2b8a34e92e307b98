/*
 * The one drawer state, NORMAL, that camera code can compare against.
 */
package com.ff.tool.camera

/**
 * What the preview drawer is doing.
 */
enum class DrawerStatus {
    NORMAL
}
