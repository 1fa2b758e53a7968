/*
 * Callback for the message detail screen whose behaviour is fixed by kind at construction. invoke
 * treats kind 0's argument as the thread's message list and refreshes the saved flag, the toolbar
 * and the thread list. Every other kind passes a String to handleResponse. There, kind 1 reports a
 * save, unsave, delete, trash or restore result according to the fragment's saveState. Kind 2
 * stores the returned id and sends the reply, kind 3 shows the response in an alert, kind 4
 * updates and then saves or opens the selected attachment, and any other kind uploads the first
 * attachment file.
 */
package app.message

import android.os.Build
import app.cache.sync.UtilityDataProvider
import app.config3.PreferenceHelper
import app.model3.Attachment
import app.model3.FormState
import app.billing5.AppHelper2
import app.permission.PermissionGroups
import app.permission.PermissionHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import java.io.File

/**
 * Handles API responses and shows appropriate UI feedback/navigation.
 */
class MessageActionLambda(
    val fragment: MessageDetailFragment,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Every branch except the last dismisses the progress indicator first. The upload branch
     * leaves it running while its request is made.
     */
    fun handleResponse(response: String) {
        when (kind) {
            1 -> {
                AppUtils2.dismissProgress()
                // delete, trash and trash_putback each show a snackbar, call goBack and return.
                // save and unsave fall through to the toggle below. Any other state returns with
                // no change at all.
                when (fragment.saveState) {
                    "delete" -> {
                        AppHelper2.showActivitySnackbar(
                            fragment.requireActivity(),
                            fragment.getLocalizedString(R.string.ML_Message_Delete),
                            -1
                        )
                        fragment.goBack()
                        return
                    }
                    "unsave", "save" -> {
                    }
                    "trash" -> {
                        fragment.message.isTrashed = true
                        AppHelper2.showActivitySnackbar(
                            fragment.requireActivity(),
                            fragment.getLocalizedString(R.string.ML_Message_Trash_Move),
                            -1
                        )
                        fragment.goBack()
                        return
                    }
                    "trash_putback" -> {
                        fragment.message.isTrashed = false
                        AppHelper2.showActivitySnackbar(
                            fragment.requireActivity(),
                            fragment.getLocalizedString(R.string.ML_Message_restored),
                            -1
                        )
                        fragment.goBack()
                        return
                    }
                    else -> return
                }
                fragment.isSaved = !fragment.isSaved
                // unsave takes the else branch and shows the removed message.
                if (fragment.saveState == "save") {
                    AppHelper2.showActivitySnackbar(
                        fragment.requireActivity(),
                        fragment.getLocalizedString(R.string.ML_Message_Added),
                        -1
                    )
                } else {
                    AppHelper2.showActivitySnackbar(
                        fragment.requireActivity(),
                        fragment.getLocalizedString(R.string.ML_Message_Removed),
                        -1
                    )
                }
                fragment.message.isSaved = fragment.isSaved
                fragment.applyToolbar()
            }
            2 -> {
                AppUtils2.dismissProgress()
                // The id goes to the last item of the thread built by startUpload. If there is no
                // thread or its list is empty, the assignment is skipped but the reply is still
                // sent. A non-numeric response makes toInt throw.
                val attachment = fragment.messageThread?.items?.lastOrNull() as Attachment?
                if (attachment != null) {
                    attachment.attachmentId = response.toInt()
                }
                fragment.sendReply()
            }
            3 -> {
                AppUtils2.dismissProgress()
                AlertDialogViews.showAlertDialog(
                    response,
                    fragment.requireActivity(),
                    onPositiveClick = ClickAction(fragment, 4)
                )
            }
            4 -> {
                AppUtils2.dismissProgress()
                val attachment = fragment.selectedAttachment
                if (attachment != null) {
                    // The response is the unique id of the file, and the attachment is pointed at
                    // its download address.
                    attachment.updateFilePath(
                        AppUtils.buildImageUrl(fragment.attachmentFileName, "Notification", response)
                    )
                }
                val selected = fragment.selectedAttachment
                // Only type 2 attachments are saved to storage. On API 29 and above saveAttachment
                // runs directly; below that, the storage permission is requested first and
                // StoragePermissionCallback receives the path. Other types go to
                // UiHelper.openAttachment. A null selection does nothing.
                if (selected != null && selected.type == 2) {
                    // This overwrites attachmentFileName with the id, after the old value was
                    // already used to build the URL above.
                    fragment.attachmentFileName = selected.attachmentId.toString()
                    // A null filePath is passed on as an empty string.
                    val filePath = selected.filePath ?: ""
                    if (Build.VERSION.SDK_INT >= 29) {
                        fragment.saveAttachment(filePath)
                    } else {
                        PermissionHelper.requestPermissions(
                            fragment.requireActivity(),
                            PermissionGroups.STORAGE,
                            StoragePermissionCallback(fragment, filePath)
                        )
                    }
                } else if (selected != null) {
                    UiHelper.openAttachment(selected, fragment.requireActivity(), false)
                }
            }
            else -> {
                val viewModel = fragment.viewModel
                // Only the first attachment's file is uploaded. A null list or path makes the !!
                // throw, and an empty list makes first() throw.
                val filePath = fragment.attachments?.first()?.filePath
                val file = File(filePath!!)
                val repository = viewModel.messageRepository()
                val params = HashMap<String, String>()
                // The token key depends on login state: ENC_KEY when logged in, PRELOGIN_ENC_KEY
                // otherwise, each defaulting to an empty string.
                val authToken = if (SessionManager.isLoggedIn()) {
                    PreferenceHelper.get("ENC_KEY", "")
                } else {
                    PreferenceHelper.get("PRELOGIN_ENC_KEY", "")
                }
                params["q"] = response
                val headers = HashMap<String, Any?>()
                headers["AUTH_TOKEN"] = authToken
                val files = HashMap<String, File>()
                files["attachment"] = file
                // The user id, account number and isMobile headers are added only for a logged-in
                // session.
                if (SessionManager.isLoggedIn()) {
                    headers["UserId"] = SessionManager.getUserId()
                    val address = SessionManager.getSelectedAddress()
                    headers["AccountNumber"] = address?.accountNumber.trimOrEmpty()
                    headers["isMobile"] = "true"
                }
                val utilityData = UtilityDataProvider.getUtilityData()
                // If utility data or its upload URL is missing, the request is made with an empty
                // URL.
                val url = utilityData?.uploadUrl ?: ""
                repository.makeRequest(
                    url, "UPLOAD_ATTACHMENT", null, params, files, false, headers, null, false
                )
            }
        }
    }

    /**
     * Kind 0 expects a List<FormState>; every other kind expects a String. Any other type
     * makes the cast throw ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val messages = p1 as List<FormState>
                AppUtils2.dismissProgress()
                // The saved flag is taken from the last item's selected field, with null read as
                // false. An empty list leaves both the flag and the toolbar unchanged.
                if (messages.isNotEmpty()) {
                    val last = messages.lastOrNull()
                    fragment.isSaved = last?.selected ?: false
                    fragment.applyToolbar()
                }
                // The same threadItems list is cleared and refilled, not replaced, before the
                // adapter is told that everything changed.
                fragment.threadItems.apply {
                    clear()
                    addAll(messages)
                }
                fragment.threadAdapter?.notifyDataSetChanged()
            }
            else -> handleResponse(p1 as String)
        }
    }

}
