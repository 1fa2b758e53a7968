package footprint

import app.location.Location2

/**
 * Receives taps on the footprint list rows.
 */
interface FootprintClickListener {
    fun onFootprintClick(location: Location2)
}
