// Stands in for the date-time picker library (com.loper7.date_time_picker): one wheel.
package com.loper7.date_time_picker.number_picker

import android.content.Context
import android.util.AttributeSet

/** A wheel of numbers: Android's own NumberPicker. */
open class NumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.NumberPicker(context, attrs) {

    /** Shows a wheel value as text. */
    fun interface Formatter : android.widget.NumberPicker.Formatter
}
