/*
 * Handles button clicks on the service account screen, choosing its action from the eventAction
 * code given at construction. Code 0 opens the add-address flow through the fragment's registered
 * launcher. Code 1 re-marks which account is default, refreshes the list and reloads user
 * settings. Code 2 records a make-default event and sends the profile update, and any other code
 * records a cancel event.
 */
package account.paperless

import android.os.Bundle
import android.view.View
import api.login.UserSettingsApiClient
import app.efficiency.report.IntentFactory
import app.ui.BaseFragment
import app.ui.util.SessionManager

class ServiceAccountClickListener(private val fragment: ServiceAccountFragment, val eventAction: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(eventAction) {
            0 -> {
                val bundle = Bundle()
                // Uses the launcher the fragment registered at construction, so the result comes
                // back through the fragment's result dispatcher.
                val intent = fragment.addAddressLauncher
                intent.launch(IntentFactory.createIntent(bundle, fragment.requireActivity(), "SERVICE_ACCOUNT_NEW"))
            }
            1 -> {
                // Mark only the account matching the selected default account as default.
                for (accountItem in fragment.accountData?.accountInfoList!!) {
                    accountItem.isDefault = accountItem.accountNumber == fragment.defaultAccount?.accountNumber && accountItem.utilityAccountNumber == fragment.defaultAccount?.utilityAccountNumber && accountItem.customerNumber == fragment.defaultAccount?.customerNumber
                }
                // The list item flags are changed in place, so the adapter must be told to rebind
                // every row for the new default state to show.
                val adapter = fragment.binding!!.callback.adapter
                adapter?.notifyDataSetChanged()
                val loginData = SessionManager.getLoginData()
                if (loginData != null) {
                    fragment.hideKeyboard()
                    (fragment.viewModel.secondaryApiLazy.value as UserSettingsApiClient).fetchUserSetting(loginData.userId)
                }
            }
            2 -> {
                fragment.trackUserBehaviour("Account", "Account Information", "Click_MakeDefaultButton_UpdateDefaultAccount", "ACC_01_03_86")
                fragment.updateUserProfile()
            }
            else -> fragment.trackUserBehaviour("Account", "Account Information", "Click_CancelButton_CancelProcess_Makedefault", "ACC_01_04_85")
        }
    }
}
