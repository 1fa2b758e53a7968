/*
 * Handles the two buttons of the message filter screen, chosen by actionType: 0 applies the
 * owner's selected topics to the inbox list, and every other value clears them. Both paths end
 * with owner.goBack(), so the filter screen closes after either button.
 */
package app.message

import android.content.Intent
import android.view.View
import app.model3.MessageCategory
import app.model3.NotificationList
import app.ui.util.parseIntOrDefault

class ActionClickListener(
    val owner: MessageFilterFragment,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                // Apply selected filters
                val currentFragment = MessageFilterFragment.lastFragment

                Intent()
                val filterModel = NotificationList()
                val selectedCategories = ArrayList<MessageCategory>()

                // Each selected topic becomes one enabled MessageCategory, with its key converted
                // by parseIntOrDefault with 0 and its title copied unchanged. With no topics
                // selected the list stays empty, and the inbox is given an empty filter.
                for (option in owner.selectedTopics) {
                    val value = parseIntOrDefault(0, option.key())
                    val title = option.title()
                    selectedCategories.add(
                        MessageCategory(
                            true,
                            title,
                            value
                        )
                    )
                }
                filterModel.notifications = selectedCategories

                // lastFragment must be a NotificationInboxFragment or null. When it is null, the list is
                // left unchanged.
                val messageListFragment = MessageFilterFragment.lastFragment?.let { fragment ->
                    fragment as NotificationInboxFragment
                }

                messageListFragment?.apply {
                    this.notificationList = filterModel
                    trackEvent("Click_Categoryselected_CateogoryUpdate", "NOT_01_03_07")
                    // Called with the fragment's own selectedNotificationType, so the selected
                    // type stays the same and only the newly assigned notificationList differs.
                    this.onTypeSelected(this.selectedNotificationType)
                }

                owner.trackUserBehaviour(
                    "Notifications",
                    "Notification",
                    "Click_Alldropdown_UpdateOptions",
                    "NOT_01_03_14"
                )

                owner.goBack()
            }

            else -> {
                // Reset selected filters
                val currentFragment = MessageFilterFragment.lastFragment

                // Reset changes only the filter screen's own state; the inbox fragment's
                // notificationList is left as it was.
                owner.selectedTopics.clear()
                owner.topicAdapter?.notifyDataSetChanged()
                owner.periodAdapter?.notifyDataSetChanged()
                owner.chipGroup?.clearCheck()

                owner.goBack()
            }
        }
    }
}
