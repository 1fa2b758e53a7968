/*
 * Handles a tap on an attachment row. Image files open straight away from the local file through
 * UiHelper, using the saved response's text both as the display name and as the source of the
 * media type. Any other file first shows a progress indicator and is sent to AttachmentApiClient
 * for validation.
 */
package app.adapters

import android.net.Uri
import android.view.View
import app.api4.AttachmentApiClient
import app.dynamicform.AttachmentRequest
import app.model3.Attachment
import app.registration.SavedResponse
import app.ui.util.UiHelper
import app.ui.util.showProgress
import app.ui.util.trimOrEmpty
import java.io.File

class FileOpenClickListener(
    val attachment: SavedResponse?,
    val isImage: Boolean,
    val fileName: String,
    val fragment: AttachmentListAdapter,
    val file: File,
    val holder: AttachmentHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        val adapter = fragment
        val destination = file
        val vh = holder
        val attachmentPath = trimOrEmpty(attachment?.text)
        if (isImage) {
            val imgAttachment = Attachment()
            imgAttachment.url = fileName
            imgAttachment.mediaType = AttachmentListAdapter.getAttachmentType(attachmentPath)
            imgAttachment.uri = Uri.fromFile(destination)
            imgAttachment.fileName = attachmentPath
            // openAttachment needs an activity, which is taken from the media picker listener's
            // fragment; requireActivity throws if that fragment is not attached.
            UiHelper.openAttachment(imgAttachment, adapter.openMediaPickerListener.fragment.requireActivity(), false)
        } else {
            vh.itemView.context.showProgress()
            AttachmentApiClient(AttachmentRequest(fileName, adapter, attachmentPath)).validateAttachment(attachmentPath)
        }
    }
}
