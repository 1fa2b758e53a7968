/*
 * Handles taps on one of three login-problem controls of LoginHelpFragment3, selected by position:
 * 0 validates the contact field in use, 1 logs a cancel event and closes the activity, and any
 * other value submits the request with the owner's saved values.
 */
package login.help

import android.view.View
import app.billing2.ActionHandler
import password.FieldValidation
import password.FormValidator

class LoginProblemClickListener(
    private val owner: LoginHelpFragment3,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (position) {
            0 -> {
                val formValidator = FormValidator(owner.requireContext())
                formValidator.listener = ActionHandler(owner, 11)
                val arList: MutableList<FieldValidation> = ArrayList()
                // Only one field is validated, mobile or email according to useMobile; the chosen
                // field must be non-null or !! throws.
                if (owner.useMobile) {
                    arList.add(owner.mobileField!!.validationManager)
                } else {
                    arList.add(owner.emailField!!.validationManager)
                }
                formValidator.setValidations(arList)
            }

            1 -> {
                // loginHelpFor picks the analytics label; a value outside 1 to 3 logs nothing but
                // still finishes.
                when (owner.loginHelpFor) {
                    1 -> {
                        owner.trackLoginEvent(
                            "Forgot Username",
                            "Click_CancelButton_CancelForgotUsernameProcess",
                            "LOG_00_04_10"
                        )
                    }
                    2 -> {
                        owner.trackLoginEvent(
                            "Forgot Password",
                            "Click_CancelButton_CancelForgotPasswordProcess",
                            "LOG_00_04_14"
                        )
                    }
                    3 -> {
                        owner.trackLoginEvent(
                            "Problem Signing In",
                            "Click_CancelButton_CancelProblemSigningInProcess",
                            "LOG_00_04_18"
                        )
                    }
                }
                // activity may be null once the fragment is detached, in which case nothing is
                // closed.
                owner.activity?.finish()
            }

            else -> owner.submitRequest(owner.savedFirst, owner.savedSecond, owner.savedThird)
        }
    }
}
