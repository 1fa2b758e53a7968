/*
 * Reacts to tab changes in the inbox's TabLayout by reading the NotificationType stored as each
 * tab's tag and handing it to the fragment. Selecting a tab sets selectedTabType, asks the
 * fragment to load that type, clears the multi-selection, sends a folder analytics event and
 * reapplies the toolbar, while reselecting only repeats the type hand-off.
 */
package app.message

import com.braintreepayments.api.k_2
import com.google.android.material.tabs.TabLayout
import app.module.NotificationType
import app.ui.util.updateTabFonts

class MessageTabListener(val fragment: NotificationInboxFragment) : TabLayout.OnTabSelectedListener {

    fun onNoTabSelected() {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // A missing tag or one that is not a NotificationType gives null, which leaves the
        // fragment's type unchanged.
        val type: NotificationType? = tab?.tag as? NotificationType
        k_2.i("MessagingFragment", "Tab ReSelected: " + type?.label)
        if (type != null) {
            fragment.selectedTabType = type
            fragment.onTypeSelected(type)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val type: NotificationType? = tab?.tag as? NotificationType
        // The font refresh runs before the null check, so it happens even for an untyped tab, and
        // binding must be non-null or this throws.
        updateTabFonts(fragment.binding!!.tlMessageType as TabLayout)
        k_2.i("MessagingFragment", "Tab Selected: " + type?.label)
        if (type != null) {
            fragment.selectedTabType = type
            fragment.onTypeSelected(type)
        }
        // Selected messages are dropped so they do not carry over into the newly chosen folder.
        if (!fragment.selectedMessages.isEmpty()) {
            fragment.selectedMessages.clear()
        }
        // Analytics event for the opened folder
        when (fragment.selectedNotificationType.key) {
            "MESSAGE_ALL" -> fragment.trackEvent(
                "Click_AllMail_OpenAllMailfolder",
                "NOT_01_01_11"
            )
            "MESSAGE_INBOX" -> fragment.trackEvent(
                "Click_AllMail_OpenAllMailfolder",
                "NOT_01_01_11"
            )
            "MESSAGE_SENT" -> fragment.trackEvent("Click_Sent_Opensentfolder", "NOT_01_01_08")
            "MESSAGE_STARRED" -> fragment.trackEvent("Click_Saved_OpenSavedfolder", "NOT_01_01_09")
            "MESSAGE_TRASH" -> fragment.trackEvent("Click_Trash_OpenTrashfolder", "NOT_01_01_10")
            else -> fragment.trackEvent("Click_AllMail_OpenAllMailfolder", "NOT_01_01_11")
        }
        fragment.applyToolbar()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
