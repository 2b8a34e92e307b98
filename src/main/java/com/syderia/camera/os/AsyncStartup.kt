/*
 * Runs part of startup on a background thread and uses the AsyncStartup class monitor as a gate
 * the main thread can wait on. start hands runStartup to BackgroundRunner. runStartup holds the
 * monitor while it renames the thread and calls initJalvaVex. lock() takes and releases the same
 * monitor, so it blocks only while that section is running. After leaving the monitor, runStartup
 * tries to switch off the finalizer watchdog daemon through reflection.
 */
package com.syderia.camera.os

import app.thread.BackgroundRunner

/**
 * @description 在后台线程执行的启动任务
 */
class AsyncStartup {
    companion object {
        private fun runStartup() {
            synchronized(AsyncStartup::class.java) {
                Thread.currentThread().name = "app-async-launcher"
                AppBootstrap.initJalvaVex()
            }
            stopFinalizerWatchdog()
        }

        /**
         * If the background task has not yet entered its synchronized block, this returns at once
         * and initJalvaVex may still run after initApp continues.
         */
        fun lock() {
            synchronized(AsyncStartup::class.java) {}
        }

        fun start() {
            BackgroundRunner.execute{ runStartup() }
        }

        fun stopFinalizerWatchdog() {
            releaseFinalizerWatchdog()
        }

        // 通过反射停止 FinalizerWatchdogDaemon：先清空其线程，失败时调用 stop()
        private fun releaseFinalizerWatchdog() {
            try {
                // Reads the private singleton of the runtime's FinalizerWatchdogDaemon class;
                // every failure in this method is caught and printed, so it does nothing where
                // these names are missing.
                val clz = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val field = clz.getDeclaredField("INSTANCE")
                field.isAccessible = true
                val watchdog = field.get(null)
                try {
                    // If the class has no superclass, the method returns before either the field
                    // write or the stop() fallback is tried.
                    var superclass = clz.superclass ?: return
                    var targetField = superclass.getDeclaredField("thread")
                    targetField.isAccessible = true
                    // First attempt: clear the superclass's "thread" field on the singleton.
                    targetField[watchdog] = null
                } catch (e: Throwable) {
                    e.printStackTrace()
                    try {
                        var superclass = clz.superclass ?: return
                        // Fallback, reached only if the field write threw: call the superclass's
                        // stop() on the same instance.
                        val stop = superclass.getDeclaredMethod("stop")
                        stop.isAccessible = true
                        stop.invoke(watchdog)
                    } catch (stopError: Throwable) {
                        stopError.printStackTrace()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
