/*
 * Handles a tap on an attachment row by either removing the attachment from the screen's list or
 * opening it. Which one happens depends on action, and which screen is acted on depends on the
 * host's KeyedCallback. A null host makes the click do nothing. An action of 0 means remove and
 * any other value means open. A target.kind of 0 casts the callback's value to
 * MessageComposeSheet, 1 to MessageDetailFragment, and any other value to NewMessageFragment.
 */
package app.attachment.ui

import android.view.View
import app.attachment.AttachmentOwner
import app.message.KeyedCallback
import app.message.MessageComposeSheet
import app.message.MessageDetailFragment
import app.message.NewMessageFragment
import app.model3.Attachment
import app.ui.util.UiHelper

class AttachmentClickListener(
    val host: AttachmentOwner?,
    val attachment: Attachment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A host that is non-null but not a KeyedCallback makes this cast throw
        // ClassCastException.
        val target = (host ?: return) as KeyedCallback

        if (action == 0) {
            when (target.kind) {
                0 -> {
                    val parent = target.value as MessageComposeSheet
                    val index = parent.attachments.indexOf(attachment)
                    // A repeated click on an attachment that is already gone gives index -1, and
                    // this check then skips the adapter notification and the label update.
                    if (index != -1) {
                        parent.attachments.remove(attachment)
                        // The adapter is notified with the position found before the removal, so
                        // the row that disappears is the one that was taken out of the list.
                        parent.attachmentsAdapter.notifyItemRemoved(index)
                        parent.updateAddButtonLabel()
                    }
                }
                1 -> {
                    // no-op
                }
                else -> {
                    val f = target.value as NewMessageFragment
                    val index = f.attachments.indexOf(attachment)
                    if (index != -1) {
                        f.attachments.removeAt(index)
                        f.attachmentAdapter.notifyItemRemoved(index)
                        f.updateAttachmentLabel()
                    }
                }
            }
        } else {
            when (target.kind) {
                0 -> {
                    val listener = (target.value as MessageComposeSheet).listener
                    // With no listener set on the sheet, the attachment is not opened.
                    listener?.let {
                        UiHelper.openAttachment(attachment, it.fragment.requireActivity(), false)
                    }
                }
                1 -> {
                    val form = target.value as MessageDetailFragment
                    form.attachment = attachment
                    form.hideKeyboard()
                    form.smartformviewModel.template.validateAttachment(attachment.url)
                }
                else -> {
                    val f = target.value as NewMessageFragment
                    UiHelper.openAttachment(attachment, f.requireActivity(), false)
                }
            }
        }
    }
}
