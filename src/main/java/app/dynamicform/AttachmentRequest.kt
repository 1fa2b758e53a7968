/*
 * On a successful validation, builds an Attachment for the stored file and passes it to the
 * adapter's openMediaPickerListener. The progress dialog is dismissed whatever the result.
 */
package app.dynamicform

import api.model.ApiResponse
import api.model.SuccessResult
import app.adapters.AttachmentListAdapter
import app.model3.Attachment
import app.ui.util.AppUtils
import app.params.CommonUtils
import app.ui.util.urlEncode
import pinning.ResultCallback

/**
 * Receives the validation of a stored form attachment and opens it from its server address.
 */
class AttachmentRequest(
    private val fileName: String,
    private val adapter: AttachmentListAdapter,
    private val attachmentPath: String
) : ResultCallback {

    override fun onResult(key: String, r: ApiResponse) {
        AppUtils.dismissProgress()
        // Any other result only dismisses the progress, and nothing is opened.
        if (r is SuccessResult) {
            // If the payload is not a String, this cast throws ClassCastException.
            val response = r.data as String
            val attachment = Attachment()
            attachment.uri = null
            attachment.url = fileName
            attachment.mediaType = AttachmentListAdapter.getAttachmentType(attachmentPath)
            // url holds the plain file name, while fileName gets the URL-encoded address built
            // from the path, "Notification" and the response.
            attachment.fileName = AppUtils.buildImageUrl(attachmentPath, "Notification", response).urlEncode()
            adapter.openMediaPickerListener.showFailure(attachment)
        }
    }
}
