/*
 * Handles a menu click in one of two ways chosen by action. Action 0 asks the menu fragment's
 * fragmentCommListener to show the LEGAL module. Any other value opens a logout confirmation
 * dialog whose positive button is a MenuClickListener with action 1. Each path does nothing if its
 * host listener or activity is null.
 */
package app.module.menu

import android.view.View
import app.cache.sync.LabelHelper
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import com.pelnelio.intellismart.mgvcl.R
import menu.MenuClickListener
import menu.MenuClickListener2

class LegalClickListener(listener: MenuClickListener2, action: Int)
    : View.OnClickListener {

    val listener: MenuClickListener2 = listener
    val action: Int = action

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                var fragment = listener.menuFragment
                var host = fragment.fragmentCommListener
                host?.showModule(null, "LEGAL")
            }
            else -> {
                val fragment = listener.menuFragment
                val activity = fragment.activity
                // The dialog needs an activity, so a fragment with no activity gives null and no
                // dialog is shown.
                activity?.let {
                    var config = AlertDialogViews.DEFAULT_CONFIG
                    AlertDialogHelper.showAlertDialog(
                        LabelHelper.getResourceLabel(R.string.ML_SideMenu_Logout_Message),
                        it,
                        LabelHelper.getResourceLabel(R.string.Common_Message),
                        positiveButtonText = LabelHelper.getResourceLabel(R.string.ML_EFFICIENCY_Yes),
                        positiveListener = MenuClickListener(fragment, 1),
                        negativeButtonText = LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_rdb_Poolno)
                    )
                }
            }
        }
    }
}
