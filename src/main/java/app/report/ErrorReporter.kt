package app.report

import android.util.Log

/**
 * Notes in the log that a step failed and was skipped.
 */
object ErrorReporter {
    @JvmStatic
    fun report() {
        Log.e("ErrorReporter", "Step failed and was skipped")
    }
}
