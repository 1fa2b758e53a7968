package events

import app.efficiency.report.DrEvent

/**
 * Receives taps on the previous event rows.
 */
interface DrPastEventClickListener {
    fun onPastEventClick(event: DrEvent)
}
