/*
 * A single View.OnClickListener serves several buttons of a LoginHelpFragment. The constructor's
 * type picks the action: an info alert, form validation, leaving the screen, or sending the
 * fragment's pending values again. It reads the fragment's fields at click time, so it sees
 * whatever onViewCreated and submitLoginHelp last stored.
 */
package login.help

import android.view.View
import app.billing2.ActionHandler
import app.cache.sync.LabelHelper
import password.FieldValidation
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import password.FormValidator

class LoginHelpClickListener(private val fragment: LoginHelpFragment,private val type:Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(type){
            0->{
                // The alert text switches to the alternate-email label when email is used as the
                // user ID.
                AlertDialogViews.showAlertDialog(
                    LabelHelper.getResourceLabel(
                        if (AppUtils.isEmailUsedAsUserId()) R.string.ML_AltEmailTitle else R.string.ML_EmailTitle
                    ),
                    fragment.requireActivity(),
                    LabelHelper.getResourceLabel(R.string.Common_Message)
                )
            }

            1->{
                // emailField and accountNumberField must already exist, because onViewCreated
                // creates them. The comments field is added only in mode 3, the one mode where it
                // is shown.
                val formValidator = FormValidator(fragment.requireContext())
                formValidator.listener = ActionHandler(fragment, 10)
                val arrayList = ArrayList<FieldValidation>()
                arrayList.add(fragment.emailField!!.validationManager)
                arrayList.add(fragment.accountNumberField!!.validationManager)
                if (fragment.loginHelpFor == 3) {
                    arrayList.add(fragment.commentsField!!.validationManager)
                }
                formValidator.setValidations(arrayList)
            }

            2->{
                // The tracked cancel event matches the mode. Any other mode tracks nothing but
                // still finishes the activity.
                val i = fragment.loginHelpFor
                if (i == 1) {
                    fragment.trackScreenEvent(
                        "Forgot Username",
                        "Click_CancelButton_CancelForgotUsernameProcess",
                        "LOG_00_04_10"
                    )
                } else if (i == 2) {
                    fragment.trackScreenEvent(
                        "Forgot Password",
                        "Click_CancelButton_CancelForgotPasswordProcess",
                        "LOG_00_04_14"
                    )
                } else if (i == 3) {
                    fragment.trackScreenEvent(
                        "Problem Signing In",
                        "Click_CancelButton_CancelProblemSigningInProcess",
                        "LOG_00_04_18"
                    )
                }
                // A detached fragment has no activity, and then the click closes nothing after
                // tracking.
                val activity = fragment.getActivity()
                if (activity != null) {
                    activity.finish()
                }
            }

            else->{
                // Sends the values stored by the last submitLoginHelp call again. Before any
                // submit, all three are empty strings.
                fragment.submitLoginHelp(
                    fragment.pendingFirstValue,
                    fragment.pendingSecondValue,
                    fragment.pendingThirdValue
                )
            }
        }
    }
}
