/*
 * Handles results delivered to the inbox screen, and the actionType fixed at construction chooses
 * the path. Type 0 takes a loaded NotificationsData page, removes the placeholder row, appends the
 * messages as ModuleData rows and switches between the list and the no-data text. Other types take
 * a String and act on state the fragment set earlier: actionType and selectedMessages for a bulk
 * action, or lastSortKey, selectedMessage and selectedTabIndex for a single-message save toggle
 * while isLoadingMore is true. Each path dismisses the progress indicator first, then changes
 * messageList and notifies the RecyclerView adapter to match.
 */
package app.message

import app.message.adapterdelegate.ModuleData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnelio.intellismart.mgvcl.R
import app.billing5.showActivitySnackbar
import app.model3.Message2
import app.model3.NotificationsData
import app.ui.util.hide
import app.ui.util.dismissProgress
import app.ui.util.show
import adapter.ListItem

/**
 * Callback of the messaging screen: type 0 receives a loaded page of messages,
 * any other type receives the result of a message action.
 */
class MessagingFragmentLambda(val fragment: NotificationInboxFragment, val actionType: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (actionType) {
            0 -> {
                // The cast throws ClassCastException if a type-0 instance is given anything other
                // than NotificationsData, null included.
                val obj = value as NotificationsData
                dismissProgress()
                // pageNum grows by one for each delivered page, even when that page holds no
                // messages.
                fragment.pageNum++
                fragment.isneedReload = false
                // Drop the placeholder item before appending the new page
                if (fragment.messageList.contains(fragment.messageProvider.value as ListItem)) {
                    val index: Int =
                        fragment.messageList.indexOf(fragment.messageProvider.value as ListItem)
                    if (index >= 0) {
                        // The index is read before removal so that notifyItemRemoved gets the
                        // row's old position; a placeholder last in a 21-row list is reported at
                        // 20.
                        fragment.messageList.remove(fragment.messageProvider.value as ListItem)
                        (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyItemRemoved(index)
                    }
                }
                // loadedMessages keeps the raw Message2 objects, while messageList holds the
                // wrapped rows that the adapter shows.
                fragment.loadedMessages.addAll(obj.notifications)
                // pageTimeStamp takes the response's totalCount value as it stands.
                fragment.pageTimeStamp = obj.totalCount
                for (message in obj.notifications) {
                    // Each row carries the tab type current at delivery, and later lookups rebuild
                    // ModuleData with selectedTabType to find it again.
                    fragment.messageList.add(ModuleData(message, fragment.selectedTabType))
                }
                (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyDataSetChanged()
                // The check counts the whole list, not just this page, so an empty later page
                // keeps earlier rows visible.
                if (fragment.messageList.size > 0) {
                    (fragment.binding!!.srlMessages as SwipeRefreshLayout).show()
                    fragment.binding!!.tvNoData.hide()
                } else {
                    (fragment.binding!!.srlMessages as SwipeRefreshLayout).hide()
                    fragment.binding!!.tvNoData.show()
                }
            }
            else -> {
                // Non-zero instances expect a String, but the text is not used below; the
                // fragment's saved state alone decides what is shown.
                val msg = value as String
                dismissProgress()
                // When isLoadingMore is false, the result belongs to a bulk action on
                // selectedMessages. Otherwise it is handled only if lastSortKey names a single
                // save or unsave.
                if (!fragment.isLoadingMore) {
                    // Result of an action on the selected messages
                    val actionType = fragment.actionType
                    val selectedMessages = fragment.selectedMessages
                    when (actionType) {
                        "delete" -> {
                            // The count is taken before the selection is cleared, so three
                            // selected messages give "3 " followed by the localized deleted text.
                            val str =
                                selectedMessages.size.toString() + " " + fragment.getLocalizedString(
                                    R.string.ML_Messages_deleted
                                )
                            showActivitySnackbar(
                                fragment.requireActivity(),
                                str,
                                -1,
                                null,
                                null,
                                248
                            )
                            // Removal matches on ModuleData built from the same message and the
                            // current tab type. The adapter is told the index looked up in
                            // messageList just before each removal.
                            val size = selectedMessages.size
                            // Each lookup runs on the list as already shrunk. With selected rows
                            // at 2 and 5, removing 2 shifts the other row to 4, so indexOf returns
                            // 4 and the adapter is told 4. A message with no equal row gives -1
                            // and is skipped.
                            for (i in 0 until size) {
                                val index = fragment.messageList.indexOf(
                                    ModuleData(
                                        selectedMessages[i],
                                        fragment.selectedTabType
                                    )
                                )
                                if (index >= 0) {
                                    fragment.messageList.removeAt(index)
                                    (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyItemRemoved(index)
                                }
                            }
                            // clearSelection comes last because the loop reads selectedMessages on
                            // every pass.
                            fragment.clearSelection()
                        }
                        "trash" -> {
                            val str2 =
                                selectedMessages.size.toString() + " " + fragment.getLocalizedString(
                                    R.string.ML_Message_Trash_Move
                                )
                            showActivitySnackbar(
                                fragment.requireActivity(),
                                str2,
                                -1,
                                null,
                                null,
                                248
                            )
                            // Moving to trash takes the rows out of the shown list the same way a
                            // delete does.
                            val size2 = selectedMessages.size
                            for (i2 in 0 until size2) {
                                val index2 = fragment.messageList.indexOf(
                                    ModuleData(
                                        selectedMessages[i2],
                                        fragment.selectedTabType
                                    )
                                )
                                if (index2 >= 0) {
                                    fragment.messageList.removeAt(index2)
                                    (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyItemRemoved(index2)
                                }
                            }
                            fragment.clearSelection()
                        }
                        "trash_putback" -> {
                            val str5 =
                                selectedMessages.size.toString() + " " + fragment.getLocalizedString(
                                    R.string.ML_Messages_restored
                                )
                            showActivitySnackbar(
                                fragment.requireActivity(),
                                str5,
                                -1,
                                null,
                                null,
                                248
                            )
                            // Put-back removes the restored rows from the shown list just as
                            // delete and trash do.
                            val size5 = selectedMessages.size
                            for (i5 in 0 until size5) {
                                val index5 = fragment.messageList.indexOf(
                                    ModuleData(
                                        selectedMessages[i5],
                                        fragment.selectedTabType
                                    )
                                )
                                if (index5 >= 0) {
                                    fragment.messageList.removeAt(index5)
                                    (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyItemRemoved(index5)
                                }
                            }
                            fragment.clearSelection()
                        }
                        "unsave", "save" -> {
                            // The text follows fragment.actionType, so "save" reports the count as
                            // added and "unsave" reports it as removed.
                            val str3 = if (fragment.actionType == "save") {
                                selectedMessages.size.toString() + " " + fragment.getLocalizedString(
                                    R.string.ML_Messages_added
                                )
                            } else {
                                selectedMessages.size.toString() + " " + fragment.getLocalizedString(
                                    R.string.ML_Messages_removed
                                )
                            }
                            showActivitySnackbar(
                                fragment.requireActivity(),
                                str3,
                                -1,
                                null,
                                null,
                                248
                            )
                            // In the starred folder a save change removes the rows. In any other
                            // folder the rows stay and only their star flag changes.
                            if (fragment.selectedNotificationType.key == "MESSAGE_STARRED") {
                                val size3 = selectedMessages.size
                                for (i3 in 0 until size3) {
                                    val index3 = fragment.messageList.indexOf(
                                        ModuleData(
                                            selectedMessages[i3],
                                            fragment.selectedTabType
                                        )
                                    )
                                    if (index3 >= 0) {
                                        fragment.messageList.removeAt(index3)
                                        (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyItemRemoved(index3)
                                    }
                                }
                            } else {
                                val size4 = selectedMessages.size
                                for (i4 in 0 until size4) {
                                    (selectedMessages[i4]).isStarred =
                                        fragment.actionType == "save"
                                    // Each row is replaced at the message's adapterPosition, which
                                    // must still equal its index in messageList. A stale position
                                    // overwrites another row or throws IndexOutOfBoundsException.
                                    fragment.messageList.set(
                                        (selectedMessages[i4]).adapterPosition,
                                        ModuleData(
                                            selectedMessages[i4],
                                            fragment.selectedTabType
                                        )
                                    )
                                }
                                (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyDataSetChanged()
                            }
                            fragment.clearSelection()
                        }
                    }
                } else if (fragment.lastSortKey == "save" || fragment.lastSortKey == "unsave") {
                    // Result of saving or unsaving a single message
                    fragment.isLoadingMore = false
                    // isRefreshing is flipped rather than set, so its result depends on its value
                    // before this callback.
                    fragment.isRefreshing = !fragment.isRefreshing
                    // On the single-message path, lastSortKey chooses between the singular added
                    // and removed texts.
                    if (fragment.lastSortKey == "save") {
                        val added = fragment.getLocalizedString(R.string.ML_Message_Added)
                        showActivitySnackbar(
                            fragment.requireActivity(),
                            added,
                            -1,
                            null,
                            null,
                            248
                        )
                    } else {
                        val removed = fragment.getLocalizedString(R.string.ML_Message_Removed)
                        showActivitySnackbar(
                            fragment.requireActivity(),
                            removed,
                            -1,
                            null,
                            null,
                            248
                        )
                    }
                    if (fragment.selectedNotificationType.key == "MESSAGE_STARRED") {
                        // The row is found by ModuleData, but the adapter is notified at
                        // selectedTabIndex, so that field must hold the row's list position.
                        val selectedMessage: Message2 = fragment.selectedMessage!!
                        fragment.messageList.remove(ModuleData(selectedMessage, fragment.selectedTabType))
                        (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyItemRemoved(fragment.selectedTabIndex)
                    } else {
                        val selectedMessage2: Message2? = fragment.selectedMessage
                        if (selectedMessage2 != null) {
                            // The flag is toggled rather than taken from lastSortKey, so it relies
                            // on the message still holding its value from before the request.
                            selectedMessage2.isStarred = !selectedMessage2.isStarred
                        }
                        val num = fragment.selectedTabIndex
                        // selectedMessage must be non-null here or the !! throws. The row at
                        // selectedTabIndex is then replaced and the whole list redrawn.
                        fragment.messageList.set(num, ModuleData(selectedMessage2!!, fragment.selectedTabType))
                        (fragment.binding!!.rcvMessages as RecyclerView).adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        return
    }
}
