package com.lib.base.annotation

/**
 * Marks a class whose names must survive shrinking (beans read by Gson or passed to H5).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class NotProguard
