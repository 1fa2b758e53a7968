/*
 * Writes a debug-level line to the Android log under the given tag.
 */
package app.ui.util

import android.util.Log

fun logD(tag: String, message: String) {
    Log.d(tag, message)
}
