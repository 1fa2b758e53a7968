/*
 * Shows the discard confirmation and starts sending a reply with attachments for the message
 * detail screen. showConfirmDialog fills a MultiHelper config with localized labels, theme colours
 * and ClickAction listeners, then shows the built dialog. startUpload stores the reply as a new
 * FormState on the fragment, marks the reply sheet dirty and collapses it. It then either fetches
 * the first attachment through the attachment repository or, when there are no attachments, sends
 * the reply at once.
 */
package app.message

import android.graphics.Color
import app.alert.MultiHelper
import app.cache.sync.LabelHelper
import app.model3.Attachment
import app.model3.FormState
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R

/**
 * Discard confirmation and attachment upload for the message detail screen.
 */
class AttachmentController(val fragment: MessageDetailFragment) {

    fun showConfirmDialog() {
        val multiHelper = MultiHelper(fragment.requireActivity())
        val title = LabelHelper.getResourceLabel(R.string.ML_Confirmation)
        val titleColor = AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.scmTextColorPrimary)
        multiHelper.config.title = title
        multiHelper.config.titleColor = titleColor
        multiHelper.config.titleSize = 20

        val discardMessage = LabelHelper.getResourceLabel(R.string.ML_discard_message)
        multiHelper.setMessage(
            AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.scmTextColorPrimary),
            discardMessage
        )

        val positiveText = LabelHelper.getResourceLabel(R.string.ML_EFFICIENCY_Yes)
        // The positive and negative buttons both use ClickAction on the same fragment. Only the
        // numeric code, 2 or 3, tells them apart.
        val positiveAction = ClickAction(fragment, 2)
        // The positive colour is parsed from a colour string, so an unparseable value makes
        // Color.parseColor throw.
        val positiveColor = Color.parseColor(UiHelper.getButtonColor())
        multiHelper.config.positiveText = positiveText
        multiHelper.config.positiveClickListener = positiveAction
        multiHelper.config.positiveTextColor = positiveColor

        val negativeText = LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_rdb_Poolno)
        val negativeAction = ClickAction(fragment, 3)
        val negativeColor = AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.scmTextColorTertiary)
        multiHelper.config.negativeText = negativeText
        multiHelper.config.negativeClickListener = negativeAction
        multiHelper.config.negativeTextColor = negativeColor

        multiHelper.createAlertDialog().alertDialog.show()
    }

    fun startUpload(description: String?, attachments: ArrayList<Attachment>) {
        val thread = FormState()
        // The new FormState replaces any earlier one before its fields are set. The kind 2
        // response handler later writes the returned id onto the last item of this thread.
        fragment.messageThread = thread
        thread.description = description
        @Suppress("UNCHECKED_CAST")
        thread.items = ArrayList(attachments)
        val sheet = fragment.replySheet
        // With no reply sheet, the thread is still recorded and the upload continues.
        if (sheet != null) {
            sheet.dirty = true
            sheet.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        if (attachments.isNotEmpty()) {
            fragment.attachments = attachments
            fragment.hideKeyboard()
            val viewModel = fragment.viewModel
            // Only the first attachment's id is fetched here. An empty list never reaches this
            // line, because it goes straight to sendReply instead.
            val attachmentId = attachments.first().attachmentId
            viewModel.attachmentRepository.value.fetchAttachment(attachmentId)
        } else {
            fragment.sendReply()
        }
    }

}
