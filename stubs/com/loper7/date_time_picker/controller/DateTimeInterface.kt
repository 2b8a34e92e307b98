// Stands in for the date-time picker library (com.loper7.date_time_picker): what a picker controller offers.
package com.loper7.date_time_picker.controller

/** Times are epoch milliseconds. */
interface DateTimeInterface {
    fun setDefaultMillisecond(time: Long)
    fun setMinMillisecond(time: Long)
    fun setMaxMillisecond(time: Long)
    fun setOnDateTimeChangedListener(callback: ((Long) -> Unit)?)
}
