/*
 * Runs a follow-up action on one of two message screens. Which screen depends on the constructor
 * used: the detail-screen constructor sets kind 0 and the inbox constructor sets kind 1. run()
 * casts target back to the matching fragment type. For kind 0 it passes the request's title to the
 * detail screen's retry handling. For any other kind it checks the title and either reloads the
 * inbox or submits the selected messages' ids for update.
 */
package app.message

import app.dialog.ActionCallback
import api.base.ErrorDetails
import app.ui.BaseFragment
import app.ui.util.AlertDialogViews
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONArray

/**
 * Runs the follow-up for a request identified by its tag on one of the message screens.
 */
class ActionTask : ActionCallback {
    /**
     * Picks the branch in run(). The casts there only succeed because each constructor pairs this
     * value with its own fragment type.
     */
    val kind: Int
    val action: ErrorDetails
    val target: BaseFragment

    constructor(action: ErrorDetails, target: NotificationInboxFragment) {
        kind = 1
        this.action = action
        this.target = target
    }

    constructor(target: MessageDetailFragment, action: ErrorDetails) {
        kind = 0
        this.target = target
        this.action = action
    }

    override fun run() {
        when (kind) {
            0 -> {
                (target as MessageDetailFragment).handleRetry(action.title)
            }
            else -> {
                val title = action.title
                // Titles other than these two do nothing on the inbox.
                if (title == "GET_NOTIFICATIONS") {
                    (target as NotificationInboxFragment).loadMessages()
                } else if (title == "UPDATE_NOTIFICATIONS_DETAIL") {
                    val frag = target as NotificationInboxFragment
                    // If no message is selected, an alert is shown and no update request is made.
                    if (frag.selectedMessages.isEmpty()) {
                        AlertDialogViews.showAlertDialog(
                            frag.getLocalizedString(R.string.ML_notifications_ErrMsg_Messages),
                            frag.requireActivity()
                        )
                    } else {
                        // Only message ids go into the array, in the order they appear in
                        // selectedMessages.
                        val array = JSONArray()
                        for (message in frag.selectedMessages) {
                            array.put(message.id)
                        }
                        frag.hideKeyboard()
                        frag.actionType = "save"
                        frag.viewModel.updateNotifications(array, false)
                    }
                }
            }
        }
    }
}
