package clicks

import android.view.View
import app.menu.ItemListener
import app.menu.ModuleData

/**
 * Click listener of the rows that ModuleAdapterDelegate binds; [kind] selects the row:
 * 3 a popup menu row, which hands its menu item to the menu's ItemListener.
 */
class ClickDispatcher(private val kind: Int, private val listener: Any?, private val data: Any?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> (listener as ItemListener).onItemClick((data as ModuleData).menuItem)
        }
    }
}
