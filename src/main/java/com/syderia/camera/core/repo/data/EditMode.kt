/*
 * Kinds of editing a field supports; ContentItem starts at NO, create sets INPUT.
 */
package com.syderia.camera.core.repo.data

enum class EditMode {
    NO,
    INPUT,
    TIME,
    TIME_FORMAT,
    DATE,
    LOCATE,
    LONG_LAT,
    ALTITUDE
}
