/*
 * Receives the outcome of the change-password dialog for a profile row, and also serves as the
 * phone dialog's phone-type hook. On submit it closes the dialog, writes the new value into the
 * list and records the event through ProfileFragment's companion helpers, turns off the stored
 * touch preference, sets showBiometricPrompt and returns to login. Cancelling and choosing a phone
 * type only record tracking events.
 */
package profile

import app.config3.PreferenceHelper
import app.dashboard.DashboardFragment
import app.profile.InputFieldData
import app.screens.handlers.ChangePasswordDialog
import app.screens.handlers.ChangePasswordListener
import app.ui.util.SessionManager
import app.ui.util.UiHelper

class ProfileDialogCallback (
    val fieldModel: InputFieldData,
    val fragment: ProfileFragment
) :
    ChangePasswordListener {

    override fun onCancel() {
        fragment.trackUserBehaviour(
            "Account",
            "My Profile",
            "Click_CancelButton_CancelProcess_editpassword",
            "ACC_01_04_17"
        )
    }

    override fun onPasswordSubmitted(newPassword: String, dialog: ChangePasswordDialog?) {
        // dialog is nullable in the signature but must be non-null here, or the !! throws.
        dialog!!.dismiss()
        ProfileFragment.updateListItemValue(fragment,newPassword, fieldModel.inputType)
        ProfileFragment.trackEvent(fragment,"Click_SubmitButton_UpdatePasswordAndLogout", "ACC_01_03_18")
        val activity = fragment.activity
        // Without an attached activity the preference reset and navigation are skipped, but the
        // list update and tracking above have already run.
        if (activity != null) {
            SessionManager.getEncryptedUserId()
            PreferenceHelper.setPreference("TOUCHENABBLED", false)

            DashboardFragment.showBiometricPrompt = true
            UiHelper.navigateToLogin(
                activity,
                null,
            )
        }
    }

      fun onPhoneTypeSelected(newPhoneType: String) {
        // Type 2 is tracked as the primary phone; any other type, such as 3, as the secondary one.
        val inputType =fieldModel.inputType
          fragment.trackUserBehaviour(
              "Account",
              "My Profile",
              if (inputType==2) "Click_ContactType_PrimaryContactTypeSelected" else "Click_ContactType_SecondaryContactTypeSelected",
              if (inputType==2) "ACC_01_01_22" else "ACC_01_01_28"
          )

    }

}
