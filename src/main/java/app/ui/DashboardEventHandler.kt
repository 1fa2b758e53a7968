/*
 * Routes bus events to one screen or view, picked once by the `kind` given at construction rather
 * than by the event itself. Each branch casts `host` to the type its kind expects, then tells it
 * to reload, reset or close. Most branches act only when the event's `subject` equals one fixed
 * number, so a handler ignores events meant for other screens. The bill-history branch refetches
 * bills and may then launch the feedback screen from stored rating settings. The menu-module
 * branch merges a module name into a stored set and rebuilds the bottom navigation.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.util.ArraySet
import app.adapters.CityZipAutoCompleteView
import app.billing2.BillingHistoryFragment
import app.billing2.CurrentBillFragment
import app.cache.DataCache
import app.clicks.TrackRequestFragment
import app.config.AppConfig
import app.config3.PreferenceHelper
import app.dashboard.DashboardFragment
import app.demandresponse.WaysToSaveDetailFragment2
import app.message.NotificationInboxFragment
import app.tracking.ResultCallback
import app.ui.util.SessionManager
import app.ui.util.isValidText
import account.paperless.ServiceAccountFragment
import api.login.UserSettingsApiClient
import com.braintreepayments.api.k_2
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.feedback.view.FeedbackActivity
import event.BusEvent
import event.EventObserver
import menu.MenuFragment
import org.json.JSONObject

class DashboardEventHandler(host: Any, val kind: Int) : EventObserver() {
    /**
     * Kept as Any and cast in each branch, so pairing a kind with a host of another type throws
     * ClassCastException on the first matching event.
     */
    val host: Any = host

    /**
     * The branch is fixed by `kind`. The event only supplies `subject` and `data`, and only the
     * branches that read them use them.
     */
    override fun onEvent(busEvent: BusEvent) {
        when (kind) {
            REFRESH_BASE_ACTIVITY -> {
            }
            REFRESH_DASHBOARD_CUSTOMER_SUB_MODULES -> {
                // Other subjects fall through with no effect.
                if (busEvent.subject == 0) {
                    val baseFragment = host as BaseFragment
                    k_2.h("BaseFragment", baseFragment.javaClass.simpleName + ": Default Address Changed")
                    baseFragment.onDefaultAddressChanged()
                }
            }
            REFRESH_BILL_HISTORY -> {
                val billingHistoryFragment = host as BillingHistoryFragment
                // Reuses the fragment's own date range, so the refetch keeps whatever filter is
                // shown.
                billingHistoryFragment.fetchBillingHistory(billingHistoryFragment.fromDate, billingHistoryFragment.toDate)
                val activity = billingHistoryFragment.requireActivity()
                val encryptedUserId = SessionManager.getEncryptedUserId()
                // Rating settings are stored as JSON text. When that text fails isValidText, no
                // config is built and the prompt check is skipped.
                val preference = PreferenceHelper.getPreference("com.pelnelio.scm_mobile.APP_RATING_DATA", "")
                val config = if (isValidText(preference)) {
                    AppConfig(JSONObject(preference))
                } else {
                    null
                }
                if (config != null) {
                    // The stored status picks the interval key. Status 0 first sets lastRatingTime
                    // to the first-login date and then tests may_be_later_days. Status 1 tests
                    // may_be_later_days as it stands. Status 2 tests feedback_after_days. Any
                    // other status returns from onEvent, after the refetch has already run.
                    val isDue = when (config.lastAppRatingStatus) {
                        0 -> {
                            config.lastRatingTime = PreferenceHelper.getPreference("com.pelnelio.scm_mobile.FIRST_LOGIN_DATE", "")
                            config.isDueForRating("may_be_later_days")
                        }
                        1 -> config.isDueForRating("may_be_later_days")
                        2 -> config.isDueForRating("feedback_after_days")
                        else -> return
                    }
                    // The prompt opens only when the interval has passed and the config also holds
                    // a module with id 1. That same id is passed on as the module extra.
                    if (isDue && config.findModuleById(1) != null) {
                        val bundle = Bundle()
                        bundle.putString("com.pelnelio.scm.USER_ID", encryptedUserId)
                        val intent = Intent(activity, FeedbackActivity::class.java)
                        intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", 1)
                        intent.putExtras(bundle)
                        // Starts the feedback screen in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                }
            }
            REFRESH_CURRENT_BILL_DATA -> {
                val currentBillFragment = host as CurrentBillFragment
                currentBillFragment.billingResponse = null
                currentBillFragment.loadCurrentBill()
            }
            REFRESH_MENU_MODULE_LIST -> {
                if (busEvent.subject == 7) {
                    // The data is a list whose element 0 is a module name and whose element 1 is
                    // the key for SessionManager's stored module list. Any other shape throws on
                    // the casts.
                    val list = busEvent.data as ArrayList<*>
                    val moduleList = SessionManager.getModuleList(list[1] as String)
                    val arraySet = ArraySet<String>()
                    arraySet.addAll(moduleList)
                    // SERVICES and CONTACT_SUPPORT also bring in MENU. For example, stored {HOME}
                    // with event ["SERVICES", key] becomes {HOME, MENU, SERVICES}.
                    if (!arraySet.contains("MENU")) {
                        if (list[0] as String == "SERVICES") {
                            arraySet.add("MENU")
                        } else if (list[0] as String == "CONTACT_SUPPORT") {
                            arraySet.add("MENU")
                        }
                    }
                    if (!arraySet.contains(list[0] as String)) {
                        arraySet.add(list[0] as String)
                    }
                    // The set is stored before the navigation is rebuilt, so setUpBottomNavigation
                    // can read the updated list.
                    SessionManager.storeModuleList(arraySet, list[1] as String)
                    val dashboardActivity = host as DashboardActivity
                    dashboardActivity.setUpBottomNavigation()
                }
            }
            CLOSE_WAYS_TO_SAVE_SCREEN -> {
                if (busEvent.subject == 11) {
                    (host as WaysToSaveDetailFragment2).requireActivity().finish()
                }
            }
            // Responds to every subject. It only drops the held bill and starts no reload.
            REFRESH_DASHBOARD_BILL_DATA -> (host as DashboardFragment).billingResponse = null
            REFRESH_DASHBOARD_MENU_LIST -> {
                if (busEvent.subject == 4) {
                    // Clears the shared cache before settings are fetched again.
                    DataCache.cachedData = null
                    val menuFragment = host as MenuFragment
                    menuFragment.hideKeyboard()
                    val loginData = SessionManager.getLoginData()
                    if (loginData != null) {
                        // Runs only while login data exists. The result returns to the menu
                        // fragment through ResultCallback with code 6.
                        UserSettingsApiClient(ResultCallback(menuFragment, 6)).fetchUserSetting(loginData.userId)
                    }
                }
            }
            REFRESH_NOTIFICATION_INBOX_TYPE -> {
                if (busEvent.subject == 5) {
                    val notificationInboxFragment = host as NotificationInboxFragment
                    val selectedNotificationType = notificationInboxFragment.selectedNotificationType
                    // Reselects the type already chosen, which makes the fragment run its
                    // selection handling again for the current type.
                    notificationInboxFragment.onTypeSelected(selectedNotificationType)
                }
            }
            REFRESH_TRACK_REQUEST -> {
                if (busEvent.subject == 18) {
                    val trackRequestFragment = host as TrackRequestFragment
                    k_2.h("TrackRequestFrag", trackRequestFragment.javaClass.simpleName + ": Service Status Changed")
                    // Skips the refetch when the session is not valid. The request id is sent as
                    // text.
                    if (SessionManager.isSessionValid()) {
                        trackRequestFragment.dismissKeyboard()
                        trackRequestFragment.serviceViewModel.fetchSubmittedForms(trackRequestFragment.requestId.toString())
                    }
                }
            }
            REFRESH_CITY_ZIP_AUTOCOMPLETE_VIEW -> {
                if (busEvent.subject == 8) {
                    val cityZipAutoCompleteView = host as CityZipAutoCompleteView
                    // With a null adapter, both calls are skipped. Otherwise the items are emptied
                    // and the view notified, so the dropdown shows no stale entries.
                    cityZipAutoCompleteView.adapter?.replaceItems(ArrayList())
                    cityZipAutoCompleteView.adapter?.notifyDataSetChanged()
                }
            }
            else -> {
                // This branch serves REFRESH_SERVICE_FRAGMENT and also any kind not listed above.
                if (busEvent.subject == 4) {
                    val serviceAccountFragment = host as ServiceAccountFragment
                    serviceAccountFragment.loadCustomerInfo()
                }
            }
        }
    }

    /**
     * Values for `kind`. They are numbered apart from the event subjects that the branches test.
     */
    companion object {
        const val REFRESH_BASE_ACTIVITY: Int = 0
        const val REFRESH_DASHBOARD_CUSTOMER_SUB_MODULES: Int = 1
        const val REFRESH_BILL_HISTORY: Int = 2
        const val REFRESH_CURRENT_BILL_DATA: Int = 3
        const val REFRESH_MENU_MODULE_LIST: Int = 4
        const val CLOSE_WAYS_TO_SAVE_SCREEN: Int = 5
        const val REFRESH_DASHBOARD_BILL_DATA: Int = 6
        const val REFRESH_DASHBOARD_MENU_LIST: Int = 7
        const val REFRESH_NOTIFICATION_INBOX_TYPE: Int = 8
        const val REFRESH_TRACK_REQUEST: Int = 9
        const val REFRESH_CITY_ZIP_AUTOCOMPLETE_VIEW: Int = 10
        const val REFRESH_SERVICE_FRAGMENT: Int = 11
    }
}
