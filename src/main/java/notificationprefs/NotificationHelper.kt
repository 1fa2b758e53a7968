/*
 * Shared helpers for the notification settings: flags read through isHiddenItem, a default
 * NotificationPreferences filled from the current session, and the display label for each category
 * id.
 */
package notificationprefs

import com.pelnelio.intellismart.mgvcl.R
import app.resources.ResourceUtils.Companion.isHiddenItem
import app.cache.sync.LabelHelper.getResourceLabel
import app.ui.util.SessionManager
import app.util.StringUtils
import app.ui.util.parseLongSafe

abstract class NotificationHelper {
    companion object {
        /**
         * One shared instance; anything added to it is seen by every caller.
         */
        val emptyList = ArrayList<NotificationCategory>(0)
        /**
         * Read once, when the companion is first loaded, so later changes to the hidden-item data
         * are not seen here.
         */
        val isQuietHoursEnabled = isHiddenItem("MyAccount.QuiteHours")
        fun isTextEnabled(moduleId: String): Boolean {
            return isHiddenItem("MyAccount.Settings.Text")
        }

        fun isIvrEnabled(moduleId: String): Boolean {
            return isHiddenItem("MyAccount.Settings.IVR")
        }

        fun createDefault(): NotificationPreferences {
            return NotificationPreferences().apply {
                // An empty string is used when the session has no service address.
                address =  SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""

                // parseLongSafe turns the session's encrypted user id into the lastUpdated value.
                lastUpdated = SessionManager.getEncryptedUserId().parseLongSafe()
                platform = SessionManager.getLoginData()?.platform ?: "Android"
                timestamp = ""
            }
        }

        fun getCategoryLabel(categoryId: String): String {
            // Each category id maps to a resource label, and an unknown id maps to "". A category
            // parsed without a type has id "", so it gets an empty label.
            return when (categoryId) {
                "Billing" -> {
                    // Pay-as-you-go accounts get their own billing label
                    if (StringUtils.isEqual(SessionManager.getServiceAddress()?.defaultPaymentType, "0", false)) {
                        // Chosen when the service address's defaultPaymentType equals "0"; any
                        // other value, or no address, gives the plain billing label.
                        getResourceLabel(R.string.ML_PAY_AS_YOU_GO)
                    } else {
                        getResourceLabel(R.string.ML_DASHBOARD_Lbl_Billing)
                    }
                }
                "Outage" -> getResourceLabel(R.string.ML_OutageNotifications)
                "HighUsage" -> getResourceLabel(R.string.ML_HighUsageNotifications)
                "Service" -> getResourceLabel(R.string.ML_Notification_Cell_Label_Service)
                "LeakAlert" -> getResourceLabel(R.string.ML_DASHBOARD_Lbl_LeakAlert)
                "ConnectMe" -> getResourceLabel(R.string.ML_DASHBOARD_Lbl_ConnectMe)
                "Budget" -> getResourceLabel(R.string.ML_BudgetNotifications)
                "DR" -> getResourceLabel(R.string.ML_DRNotifications)
                else -> ""
            }
        }
    }
}
