package app.location

import android.location.Location

/**
 * Receives the device location once it is known; null when none could be had.
 */
interface LocationReceiver {
    fun onLocationReceived(location: Location?)
}
