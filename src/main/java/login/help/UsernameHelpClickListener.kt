/*
 * Handles the forgot-username buttons: action 0 validates both inputs through a FormValidator,
 * action 1 goes back via the fragment, and any other action finishes the host activity.
 */
package login.help

import android.view.View
import app.billing2.ActionHandler
import password.FormValidator

class UsernameHelpClickListener(
    private val fragment: ForgotUsernameFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> handleNextClicked(fragment)
            1 -> handleBackClicked(fragment)
            else -> handleCancelClicked(fragment)
        }
    }

    private fun handleNextClicked(
        fragment: ForgotUsernameFragment
    ) {
        // Both inputs are asserted non-null; setupUi creates accountInput, and creates
        // contactInput only for flow types 0 and 1.
        FormValidator(fragment.requireContext()).apply {
            listener = ActionHandler(fragment, 9)
            setFields(
                fragment.accountInput!!.validationManager,
                fragment.contactInput!!.validationManager
            )
        }
    }

    private fun handleBackClicked(fragment: ForgotUsernameFragment) {
        fragment.goBack()
    }

    private fun handleCancelClicked(fragment: ForgotUsernameFragment) {
        fragment.requireActivity().finish()
    }
}
