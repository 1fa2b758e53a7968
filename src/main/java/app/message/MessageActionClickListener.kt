/*
 * Handles the inbox action buttons, with each instance dispatching on kind to act on
 * NotificationInboxFragment's selection. The kinds cover clearing the selection, toggling
 * select-all, saving, asking for confirmation before a delete, opening the filter screen, and a
 * final branch that sends the selected message ids to the notification update service. Kinds that
 * need a selection show a snackbar instead of acting when nothing is selected, and they log an
 * analytics event before acting. The fragment owns all state; this listener only reads and changes
 * that state and triggers refreshes.
 */
package app.message

import android.os.Bundle
import android.view.View
import app.billing5.AppHelper2
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import org.json.JSONArray

class MessageActionClickListener(
    val fragment: NotificationInboxFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (kind) {
            0 -> {
                fragment.clearSelection()
            }

            1 -> {
                //Select All
                val isAllSelected =
                    fragment.selectedMessages.size == fragment.loadedMessages.size
                // Select-all works as a toggle: when the selection already matches every loaded
                // message, for example 10 of 10, the click deselects everything; otherwise every
                // loaded message becomes selected.
                fragment.trackEvent(
                    "Click_Allcheckbox_selectallitems",
                    "NOT_01_01_12"
                )
                fragment.run {
                    var isSelected = !isAllSelected
                    // Clearing and then re-adding keeps selectedMessages exactly equal to the
                    // messages flagged here, with nothing left over from earlier picks.
                    selectedMessages.clear()
                    for (message in loadedMessages) {
                        message.isSelected = isSelected
                        if (isSelected) {
                            selectedMessages.add(message)
                        }
                    }
                    // The whole list is rebound so every checkbox shows its new state, and then
                    // the toolbar and action buttons reflect the new count.
                    binding!!.rcvMessages.adapter?.notifyDataSetChanged()
                    applyToolbar()
                    updateActionButtons()
                }
            }

            2 -> {

                val item = fragment.selectedMessages

                // With an empty selection nothing is saved; the snackbar text starts with the
                // selection size, which is 0 here.
                if (item.isEmpty()) {

                    AppHelper2.showActivitySnackbar(
                        fragment.requireActivity(),
                        fragment.selectedMessages.size.toString() + " " + fragment.getLocalizedString(
                            R.string.ML_Message_Added
                        ),
                        -1
                    )
                } else {
                    fragment.trackEvent(
                        "Click_Staricon_SaveEmail",
                        "NOT_01_01_17"
                    )
                    fragment.saveSelectedMessages()

                }

            }

            // Same behavior as kind 2: a snackbar when the selection is empty, otherwise an event
            // is logged and the selection is saved.
            3 -> {

                val savedItem = fragment.selectedMessages

                if (savedItem.isEmpty()) {
                    AppHelper2.showActivitySnackbar(
                        fragment.requireActivity(),
                        fragment.selectedMessages.size.toString() + " " + fragment.getLocalizedString(
                            R.string.ML_Message_Added
                        ),
                        -1
                    )

                } else {

                    fragment.trackEvent("Click_Staricon_SaveEmail", "NOT_01_01_17")

                    fragment.saveSelectedMessages()

                }
            }

            // A non-empty selection is not removed at once; the fragment shows a confirmation
            // first.
            4 -> {
                val item = fragment.selectedMessages

                if (item.isEmpty()) {

                    AppHelper2.showActivitySnackbar(
                        fragment.requireActivity(),
                        "${fragment.selectedMessages.size} ${fragment.getLocalizedString(R.string.ML_Message_Trash_Move)}",
                        -1
                    )

                } else {
                    fragment.trackEvent("Click_Deleteicon_DeletesEmails", "NOT_01_03_16")
                    fragment.showDeleteConfirmation()
                }
            }

            // Same behavior as kind 4.
            5 -> {
                val delItem = fragment.selectedMessages

                if (delItem.isEmpty()) {

                    AppHelper2.showActivitySnackbar(
                        fragment.requireActivity(),
                        "${fragment.selectedMessages.size} ${fragment.getLocalizedString(R.string.ML_Message_Trash_Move)}",
                        -1
                    )

                } else {
                    fragment.trackEvent("Click_Deleteicon_DeletesEmails", "NOT_01_03_16")
                    fragment.showDeleteConfirmation()
                }
            }

            6 -> {

                val lastFragment = MessageFilterFragment.lastFragment
                val selectedFilter = fragment.notificationList
                var bundle = Bundle()
                // The current filter is passed only when present, under the key that
                // MessageFilterFragment reads to seed its starting choices.
                if (selectedFilter != null) {
                    bundle.putParcelable("com.pelnelio.scm.FILTER", selectedFilter)
                }
                // The inbox is stored in MessageFilterFragment.lastFragment before the filter
                // module is opened, so the value is already set when that screen starts.
                MessageFilterFragment.lastFragment = fragment
                UiHelper.openModule(
                    fragment.requireContext(),
                    "MESSAGE_FILTER",
                    bundle
                )
                fragment.trackEvent(
                    "Click_Categorydropdown_ViewCatogories",
                    "NOT_01_01_06"
                )

            }

            else -> {

                // The ids of all selected messages are gathered into one JSON array and sent as a
                // single MessageId parameter.
                var selectedMessage = JSONArray()

                for (notification in fragment.selectedMessages) {
                    selectedMessage.put(notification.messageId)
                }

                // In the trash view the request sets IsDelete "1" and IsSaved "0"; in any other
                // view it sets IsTrashed "1" instead, and actionType records which of the two was
                // sent.
                if (fragment.selectedNotificationType.key == "MESSAGE_TRASH") {
                    fragment.actionType = "delete"
                    // Paging is reset before the request is made, in both branches.
                    fragment.resetPaging()

                    val repository = fragment.viewModel.repository
                    val params = HashMap<String, Any?>()
                    params["LanguageCode"] = AppUtils2.getLanguageCode()
                    params["UserID"] = SessionManager.getUserId()
                    val address: ServiceAddress? = SessionManager.getSelectedAddress()
                    params["AccountNumber"] = (address?.accountNumber).trimOrEmpty()
                    params["MessageId"] = selectedMessage
                    params["IsDelete"] = "1"
                    params["IsSaved"] = "0"
                    repository.makeRequest(
                        "https://api.portal.example/Services/Notification/UpdateMessageDetails",
                        "UPDATE_NOTIFICATIONS_DETAIL",
                        params
                    )
                } else {
                    fragment.actionType = "trash"
                    fragment.resetPaging()

                    val repository = fragment.viewModel.repository
                    val params = HashMap<String, Any?>()
                    params["LanguageCode"] = AppUtils2.getLanguageCode()
                    params["UserID"] = SessionManager.getUserId()
                    val address: ServiceAddress? = SessionManager.getSelectedAddress()
                    params["AccountNumber"] = (address?.accountNumber).trimOrEmpty()
                    params["MessageId"] = selectedMessage
                    params["IsTrashed"] = "1"
                    repository.makeRequest(
                        "https://api.portal.example/Services/Notification/UpdateMessageDetails",
                        "UPDATE_NOTIFICATIONS_DETAIL",
                        params
                    )
                }
            }


        }
    }
}
