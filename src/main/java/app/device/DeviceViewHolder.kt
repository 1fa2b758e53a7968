package app.device

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.SmartItemAddedBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Row of the device type list (smart_item_added): the device name with its selection radio.
 */
class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding = SmartItemAddedBinding(
        view.findViewById<LinearLayout>(R.id.llRadioBtn),
        view.findViewById<SCMRadioButton>(R.id.rbDevice),
        view.findViewById<SCMTextView>(R.id.tvDeviceName)
    )
}
