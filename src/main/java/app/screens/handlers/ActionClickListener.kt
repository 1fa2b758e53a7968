/*
 * Routes clicks from ChangePasswordDialog to one of six actions picked by kind: closing the
 * dialog, showing password help, starting validation of the three password fields, cancelling and
 * closing, changing the password, or submitting the new password through the dialog's helper.
 */
package app.screens.handlers

import android.view.View
import app.billing2.ActionHandler
import app.ui.util.AppUtils
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.R
import password.FormValidator

/**
 * kind is fixed per instance, and any value outside 0 to 4 falls through to the submit branch.
 */
class ActionClickListener(private val screen: ChangePasswordDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
            screen.closeDialog();
        }
            1 ->{
                val hostAct = screen.requireActivity()

                val title = LabelHelper.getResourceLabel(R.string.Common_Message)
                val msg = LabelHelper.getResourceLabel(R.string.ML_Helpicon_Password)
                val passLayoutReq = LabelHelper.getResourceLabel(R.string.ML_Err_PwdValidationRequiremnt)
                val mlmessage = "$msg $passLayoutReq"
                AppUtils.showAlertDialog(
                    mlmessage, hostAct,
                    title,
                )
            }
            2->{
                val activity = screen.requireActivity()
                val validator = FormValidator(activity)
                validator.listener = ActionHandler(screen,3)
                // All three popups must already exist, since each !! throws NullPointerException
                // on null; the list order is current, new, confirm.
                validator.setValidations(ArrayList(listOf(screen.currentPasswordPopup!!.validationManager, screen.newPasswordPopup!!.validationManager, screen.confirmPasswordPopup!!.validationManager)))
            }
            3->{
               screen.helper?.cancel()
               screen.closeDialog()
            }
            4->{
                // The new password is passed first and the old one second.
                screen.changePassword(screen.newPassword, screen.oldPassword)
            }
            else ->{
                screen.helper?.submit(screen.newPassword, screen)
            }
        }
    }
}
