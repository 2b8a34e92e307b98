package com.syderia.camera.os.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.InflateException
import app.thread.BackgroundRunner

/**
 * 异常捕获处理
 */
class CrashInterceptor {

    companion object {
        interface UnCaughtExceptionHandler {
            fun onHandleException(exception: Throwable?): Boolean
        }

        private var exceptionHandler: UnCaughtExceptionHandler? = null

        fun haltProcess() {
            System.exit(0)
            // Reached only if exit returns. This way no call to this function ever completes
            // normally.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }

        fun loopWithCrashRecovery() {
            while (true) {
                try {
                    while (true) {
                        Looper.loop()
                    }
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                    // Only a crash the handler did not consume and that cannot be recovered from ends the process
                    if (exceptionHandler?.onHandleException(tr) != true && isRestartableCrash(tr)) {
                        // Only schedules the exit. The outer loop re-enters Looper.loop() straight
                        // away, so the main thread keeps processing messages for the 100 ms before
                        // the process halts.
                        BackgroundRunner.runDelayed({ haltProcess() }, 100)
                    }
                }
            }
        }

        /**
         * Null gives false. Inflate failures, out-of-memory, activity start failures and view
         * access from a foreign thread give true.
         */
        fun isRestartableCrash(throwable: Throwable?): Boolean {
            if (throwable == null) {
                return false
            }
            if (throwable is InflateException || throwable is OutOfMemoryError) {
                return true
            }
            if (throwable.message?.startsWith("Unable to start activity") == true) {
                return true
            }
            return throwable.message?.contains("Only the original thread that created a view hierarchy can touch its views") == true
        }

        fun install() {
            // Robolectric runs the main looper on the caller's own thread, where a nested
            // Looper.loop() never hands it back; a device's main thread keeps the recovery loop.
            if (Build.FINGERPRINT == "robolectric") return
            postLooperRestart()
        }

        fun postLooperRestart() {
            Handler(Looper.getMainLooper())
                .post {
                    // Running inside a posted message nests the recovery loop within the current
                    // Looper.loop(), so later crashes are caught here.
                    loopWithCrashRecovery()
                }
        }

        fun setExceptionHandlerFor(exceptionHandler: UnCaughtExceptionHandler?) {
            Companion.exceptionHandler = exceptionHandler
        }
    }
}
