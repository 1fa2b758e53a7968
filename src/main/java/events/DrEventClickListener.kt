package events

import app.efficiency.report.DrEvent

/**
 * Receives the opt-in/opt-out switch changes of the upcoming event rows.
 */
interface DrEventClickListener {
    fun onOptChanged(event: DrEvent, optIn: Boolean)
}
