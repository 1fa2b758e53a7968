package clicks

import android.view.View
import app.menu.ItemListener
import app.menu.ModuleData
import adapterdelegates.PaymentLocationModuleData
import payment.location.AddressRecord

/**
 * Click listener of the rows that ModuleAdapterDelegate binds; [kind] selects the row:
 * 3 a popup menu row, which hands its menu item to the menu's ItemListener.
 * 21 a payment location row, which opens that location's details.
 * Every other kind (e-bill, scheduled payment and simple title rows) is the shared row dispatcher's.
 */
class ClickDispatcher(private val kind: Int, private val listener: Any?, private val data: Any?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> (listener as ItemListener).onItemClick((data as ModuleData).menuItem)
            21 -> (listener as AddressRecord).onLocationClick(data as PaymentLocationModuleData)
            else -> app.ui.animation.ClickDispatcher(kind, listener, data).onClick(view)
        }
    }
}
