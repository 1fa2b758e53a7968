package logging

import android.util.Log

/**
 * Notes in the log that a stored preference could not be read as the asked type.
 */
object ErrorLog {
    @JvmStatic
    fun log() {
        Log.e("PreferenceHelper", "Preference read failed")
    }
}
