/*
 * Looks up the row's container, icon and name views once, when the holder is created, and keeps
 * them together in one binding, so rebinding a recycled row needs no further lookups.
 */
package app.device

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.SmartHomeAddedDeviceBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scmimageloadinglib.view.SCMImageView

/**
 * Row of the added smart home devices (smart_home_added_device): the device icon and name.
 */
class SmartHomeDeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The three ids are passed in the order the binding's constructor takes them: container,
     * image, then name.
     */
    val binding = SmartHomeAddedDeviceBinding(
        view.findViewById<LinearLayout>(R.id.container),
        view.findViewById<SCMImageView>(R.id.imgDeviceAdded),
        view.findViewById<SCMTextView>(R.id.deviceName)
    )
}
