/*
 * Writes root check messages at verbose or error level under one tag; a null message logs as
 * "null".
 */
package logging

import android.util.Log

/**
 * Log of the root checks.
 */
object RootLog {

    private const val TAG = "RootCheck"

    @JvmStatic
    fun verbose(message: Any?) {
        Log.v(TAG, message.toString())
    }

    @JvmStatic
    fun error(message: Any?) {
        Log.e(TAG, message.toString())
    }
}
