/*
 * Handles a tap on an attachment in one of two ways, chosen by isImageAttachment. For images it
 * builds an Attachment from the stored values and hands it straight to the form dialog helper.
 * Otherwise it shows progress and asks AttachmentApiClient to validate responseValue, with a
 * DocumentOpenListener carrying the same values as the callback.
 */
package app.adapters

import android.net.Uri
import android.view.View
import app.api4.AttachmentApiClient
import app.dynamicform.FormDialogHelper
import app.model3.Attachment
import app.registration3.DocumentOpenListener
import app.ui.util.AppUtils2
import java.io.File

class AttachmentClickListener(private val isImageAttachment: Boolean, private val fileName: String, private val attachmentHelper: AttachmentTypeHelper, private val responseValue: String, private val file: File, private val openMediaPickerListener: FormDialogHelper, val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (isImageAttachment) {
            val item = Attachment()
            item.url = fileName
            // The codes from getAttachmentType are 1 for image, 2 for video, 3 for PDF and 4 for
            // anything else.
            item.mediaType = AttachmentTypeHelper.Companion.getAttachmentType(responseValue)
            item.uri = Uri.fromFile(file)
            item.fileName = responseValue
            openMediaPickerListener.showFailure(item)
        } else {
            AppUtils2.showProgress(itemView.context)
            val attachmentApiClient = AttachmentApiClient(DocumentOpenListener(fileName, attachmentHelper, responseValue, openMediaPickerListener))
            attachmentApiClient.validateAttachment(responseValue)
        }
    }
}
