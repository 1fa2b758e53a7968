package app.adapter

import android.app.Activity
import android.widget.CompoundButton
import app.efficiency.report.DrEvent
import events.DrEventClickListener

/**
 * Opt switch of an event row: hands the event and the new opt state to the list's listener.
 */
class DrEventCheckedChangeListener(
    val listener: DrEventClickListener,
    val event: DrEvent,
    val activity: Activity,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener.onOptChanged(event, isChecked)
    }
}
