/*
 * Routes menu clicks by type: 0 opens the LEGAL module with no arguments, and any other value
 * hides the keyboard and asks the profile view model to log out.
 */
package menu

import android.view.View

class MenuClickListener(val owner: MenuFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                owner.fragmentCommListener?.showModule(null, "LEGAL")
            }
            else -> {
                owner.hideKeyboard()
                val viewModel = owner.myProfileViewModel
                viewModel.logout()
            }
        }
    }
}
