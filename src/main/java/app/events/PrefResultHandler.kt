/*
 * Handles the results that NotificationPrefFragment receives and writes them back into that
 * fragment's fields. The mode chosen at construction fixes each instance to one branch, and
 * CallbackObserver calls invoke with each LiveData value. Both branches dismiss the progress
 * indicator. The high usage branch always ends in updateUi on the owner, and the preference branch
 * does so only when it sends no further request.
 */
package app.events

import app.model2.ChildrenHolder
import app.model2.MeterDetail
import app.resources.ResourceUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty
import kotlin.jvm.internal.Lambda
import notificationprefs.NotificationPreferences

/**
 * Mode 0 handles loaded notification preferences, any other mode handles the high usage alert list.
 */
class PrefResultHandler(
    private val owner: NotificationPrefFragment,
    private val mode: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // A null result is accepted and stored, which makes updateUi show quiet hours as
                // not active.
                val result = p1 as NotificationPreferences?
                AppUtils2.dismissProgress()
                owner.settings = result
                // When the usage configuration item returns true, the high usage list is requested
                // through the view model's repository with Mode "2", and updateUi is not called in
                // this branch. Otherwise the screen is refreshed straight away.
                if (ResourceUtils.isHiddenItem("MyAccount.Settings.ConfigUsage")) {
                    owner.hideKeyboard()
                    val repository = owner.viewModel.repository
                    val params = HashMap<String, String>()
                    params["LanguageCode"] = AppUtils2.getLanguageCode()
                    val address = SessionManager.getCurrentServiceAddress()
                    params["AccountNumber"] = address?.accountNumber.trimOrEmpty()
                    params["UserId"] = SessionManager.getEncryptedUserId()
                    params["Mode"] = "2"
                    repository.sendRequest(
                        "https://api.utility.example/API/Usage/GetSetHighUsageAlert",
                        "GET_HIGH_USAGE_DATA",
                        params
                    )
                } else {
                    owner.updateUi()
                }
            }

            else -> {
                // Children that are not MeterDetail are dropped. Only meters whose monthlyUom
                // matches the current account number exactly, case included, are kept.
                val result = p1 as ChildrenHolder
                // Clearing first means each new result replaces the list rather than adding to it.
                owner.highUsageItems.clear()
                owner.highUsageItems.addAll(
                    result.children
                        .filterIsInstance<MeterDetail>().filter {
                            it.monthlyUom.equals(
                                SessionManager.getCurrentServiceAddress()?.accountNumber,
                                ignoreCase = false
                            )
                        }
                )
                owner.updateUi()
                AppUtils2.dismissProgress()
                // Opens the high usage detail when the screen was entered for that category. This
                // runs after the list is filled, so the detail receives the filtered meters.
                if (owner.preferenceCategory.equals("HighUsage", ignoreCase = false)) {
                    owner.openDetail("HighUsage")
                }
            }
        }
    }
}
