package app.dialogs

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.callbacks2.Refreshable
import app.dynamicform.ServiceSuccessFragment

/**
 * Shows the full-screen result dialog built from a SuccessInfoBuilder bundle. The callback runs
 * when the dialog is dismissed.
 */
fun showDialog(fragmentManager: FragmentManager, data: Bundle, callback: Refreshable?) {
    val dialog = ServiceSuccessFragment()
    dialog.arguments = data
    dialog.dismissCallback = callback
    dialog.show(fragmentManager, "ServiceSuccessFragment")
}
