/*
 * Handles clicks on the service account detail screen, with the kind given at construction
 * choosing the behaviour. Kind 0 logs the continue-unlink click and asks the view model to delete
 * the account using the stored login token. Kind 1 only logs a cancel. Kind 2 refreshes the
 * address tag and navigates back. Any other kind marks the address unlinked and rebuilds the list
 * and toolbar.
 */
package account.paperless

import android.view.View
import app.ui.util.SessionManager

internal class AccountClickListener(private val owner: ServiceAccountDetailFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                owner.trackUserBehaviour("Account", "Account Information", "Click_ContinueButton_AccountUnlinked", "ACC_01_03_92", owner.serviceAddress!!.accountNumber)
                if (owner.serviceAddress != null) {
                    val authData = SessionManager.getLoginData()
                    // Without login data no delete request is sent, and the screen is left as it
                    // is.
                    if (authData != null) {
                        owner.hideKeyboard()
                        owner.viewModel.deleteAccount(authData.loginToken, owner.serviceAddress!!.accountNumber)
                    }
                }
            }
            1 -> {
                owner.trackUserBehaviour("Account", "Account Information", "Click_CancelButton_OpenAccounInformationPage_Unlink", "ACC_01_04_91")
            }
            2 -> {
                owner.fetchAddressTag()
                owner.goBack()
            }
            else -> {
                // isUnlinked is set before buildDetailItems runs, so the rebuilt list and toolbar
                // are built from the unlinked address; AccountObserver passes kind 3 here from its
                // unlink success alert.
                if (owner.serviceAddress != null) {
                    (owner.serviceAddress)!!.isUnlinked = true
                }
                owner.setupAdapter(owner.buildDetailItems())
                owner.applyToolbar()
                owner.fetchAddressTag()
            }
        }
    }
}
