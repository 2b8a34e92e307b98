// Stands in for the date-time picker library (com.loper7.date_time_picker): its Calendar helpers.
package com.loper7.date_time_picker.ext

import java.util.Calendar

/** The number of days in the calendar's month. */
fun Calendar.getMaxDayInMonth(): Int = getActualMaximum(Calendar.DAY_OF_MONTH)
