/*
 * Turns a click on a profile list row into work on the owning MyProfileFragment, chosen by the
 * action string that ProfileItemClickListener sends. Every branch first stores the row in
 * fragment.selectedItem, because updateUserProfile and ProfileDialogCallback take the item from
 * there rather than as a parameter. An action string that matches no branch does nothing.
 */
package app.lannetra.ui

import accountinfo.ProfileListItem
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import editfield.EditFieldDialog

class ProfileActionHandler(val fragment: MyProfileFragment) {

    fun handleAction(
        item: ProfileListItem,
        action: String
    ) {

        when (action) {

            "viewPlan_click" -> {
                fragment.selectedItem = item
                // If the fragment is no longer attached to an activity, no dialog is shown, though
                // selectedItem has still been updated.
                fragment.activity?.let {
                    AlertDialogHelper.showAlertDialog(
                        message = fragment.selectedItem!!.planDetails,
                        activity = it,
                        positiveButtonText = fragment.getLocalizedString(R.string.ML_ViewPlans)
                    )
                }
            }

            "account_Switch" -> {

                fragment.selectedItem = item
                // A switch sends the same request as the UPDATE_USER_PROFILE_TAG retry, using the
                // item stored just above.
                fragment.updateUserProfile()

            }

            "account_delete" -> {

                fragment.selectedItem = item
                fragment.hideKeyboard()
                fragment.selectedItem?.let {
                    fragment.myProfileViewModel.deleteAccount(
                        it.accountNumber,
                        it.userId
                    )
                }
            }

            "view_lannetra" -> {
                fragment.selectedItem = item
                // The dialog opens with the row's bill delivery email. The entered value goes to
                // ProfileDialogCallback, which depends on selectedItem still being set when the
                // user submits.
                EditFieldDialog().apply {
                    title = "Edit Bill Delivery Method"
                    fieldValue = item.billDeliveryEmail
                    inputType = InputType.EMAIL
                    profileItem = fragment.selectedItem!!
                    emptyErrorMessage =
                            fragment.getLocalizedString(R.string.ML_PLEASE_ENTER_MOBILE_PHONE_NUMBER)
                    invalidErrorMessage =
                            fragment.getLocalizedString(R.string.ML_PLEASE_ENTER_VALID_MOBILE_PHONE_NUMBER)
                }.show(
                    fragment.childFragmentManager,
                    ProfileDialogCallback(fragment)
                )
            }

        }

    }

}
