package logging

import android.util.Log

/**
 * The media picker's logger: messages go to the debug log while enabled.
 */
class AppLogger {
    @JvmField
    var enabled: Boolean = false

    fun log(message: String) {
        if (enabled) {
            Log.d("AppLogger", message)
        }
    }

    companion object {
        @JvmField
        var instance: AppLogger? = null
    }
}
