/*
 * Routes the result of a single-field edit dialog back to the screen that opened it, with
 * requestCode 0 meaning the profile screen and any other value the service account detail screen.
 * The constructor fixes the owning fragment, the edited item and the request code, and each branch
 * casts the fragment and data to match. showDialog receives the submitted value and then either
 * starts a server update, applies the value locally or just closes the dialog. onDismiss only
 * records a cancel event.
 */
package profile

import account.edit.DialogListener
import account.paperless.ServiceAccountDetailFragment
import accountinfo.ProfileListItem
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.profile.InputFieldData
import app.ui.BaseFragment

/**
 * Callers must pair requestCode 0 with a ProfileFragment and InputFieldData, and any other code
 * with a ServiceAccountDetailFragment and ProfileListItem; a mismatch throws ClassCastException at
 * the cast.
 */
class FieldDialogCallback(
    private val currentFragment: BaseFragment,
    private val data: Any,
    private val requestCode: Int
) : DialogListener {

    /**
     * Runs when the dialog is cancelled and only records analytics, with screen-specific labels.
     */
    override fun onDismiss() {
        when (requestCode) {
            0 -> {
                (currentFragment as ProfileFragment).trackUserBehaviour(
                    "Account",
                    "My Profile",
                    "Click_CancelButton_CancelProcess_editusername",
                    "ACC_01_04_14"
                )
            }

            else -> {
                (currentFragment as ServiceAccountDetailFragment).trackUserBehaviour(
                    "Account",
                    "Account Information",
                    "Click_CancelButton_OpenAccounInformationPage_Nickname",
                    "ACC_01_04_88"
                )
            }
        }
    }

    /**
     * itemType is not read; password is used only by the username and email branches.
     */
    override fun showDialog(itemType: String, value: String, password: String, dialog: DialogFragment) {
        when (requestCode) {
            0 -> {
                val profileFragment = currentFragment as ProfileFragment
                // The open dialog is stored in pendingFragment instead of being dismissed; in this
                // branch only the local-edit case below calls dismiss.
                profileFragment.pendingFragment = dialog
                val inputField: InputFieldData = data as InputFieldData
                // Type 0 is the username and 5 and 6 the two emails; every other type is applied
                // locally with no server call.
                when (inputField.inputType) {
                    0 -> {
                        profileFragment.trackScreen(
                            "Click_SubmitButton_UpdateUsernameAndLogout",
                            "ACC_01_03_15",
                            value
                        )
                        // The new username and password are kept on the fragment before
                        // updateUserId is called.
                        profileFragment.username = value
                        profileFragment.password = password
                        profileFragment.hideKeyboard()
                        val profile = profileFragment.profile
                        // profile must be non-null here, or the !! throws NullPointerException.
                        profileFragment.myProfileViewModel.updateUserId(profile!!.userId, value, password)
                    }

                    // Both emails share one branch: type 5 selects the primary tracking name and
                    // id, 6 the secondary ones, and the type goes to updateEmail unchanged.
                    5, 6 -> {
                        profileFragment.trackScreen(
                            if (inputField.inputType == 5)
                                "Click_SubmitButton_UpdatePrimaryEmail"
                            else
                                "Click_SubmitButton_UpdateSecondaryEmail",
                            if (inputField.inputType == 5)
                                "ACC_01_03_33"
                            else
                                "ACC_01_03_36",
                            value
                        )
                        profileFragment.updateEmail(
                            inputField.inputType,
                            value,
                            password,
                            false
                        )
                    }

                    else -> {
                        // Local-only edit: the dialog is closed, the value goes into the item's
                        // subTitle, and the whole list is redrawn so the row shows it; binding!!
                        // throws if the view is gone.
                        dialog.dismiss()
                        inputField.subTitle = value
                        (profileFragment.binding!!.delegate as RecyclerView).adapter?.notifyDataSetChanged()
                    }
                }
            }

            else -> {
                val serviceFragment = currentFragment as ServiceAccountDetailFragment
                // Here the dialog goes to activeFragment, which the unchanged-value case below
                // dismisses.
                serviceFragment.activeFragment = dialog
                val item: ProfileListItem = data as ProfileListItem
                serviceFragment.pendingAction = value
                // A missing serviceAddress counts as an empty old value, so submitting "Home" then
                // triggers a fetch, while submitting "" only closes the dialog.
                val oldValue = serviceFragment.serviceAddress?.currentValue ?: ""
                // Only a changed value is stored on the address and followed by
                // fetchAccountSettings with the item's user id and two account numbers.
                if (value != oldValue) {
                    serviceFragment.serviceAddress?.currentValue = value
                    serviceFragment.hideKeyboard()
                    serviceFragment.fetchAccountSettings(
                        item.userId, item.utilityAccountNumber,
                        item.accountNumber
                    )
                } else {
                    serviceFragment.activeFragment?.dismiss()
                }
            }
        }
    }
}
