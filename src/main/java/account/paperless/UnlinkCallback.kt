/*
 * Receives the result of a confirmation field dialog. It stores the confirmation number and reason
 * on the current service address, if one is set, and asks the view model to update bill delivery
 * for the given account with those values and the confirmed flag.
 */
package account.paperless

import androidx.fragment.app.DialogFragment
import app.lannetra.ui.FieldCallback
import accountinfo.ProfileListItem

internal class UnlinkCallback(private val owner: ServiceAccountDetailFragment, private val account: ProfileListItem) : FieldCallback {

    override fun deliver(confirmation: String, isConfirmed: Boolean, reason: String, dialog: DialogFragment) {
        owner.serviceAddress?.confirmationNumber = confirmation
        owner.serviceAddress?.reason = reason
        val userId = account.userId
        val utilityAccount = account.utilityAccountNumber
        owner.hideKeyboard()
        owner.viewModel.updateBillDelivery(userId, utilityAccount, confirmation, reason, isConfirmed)
    }
}
