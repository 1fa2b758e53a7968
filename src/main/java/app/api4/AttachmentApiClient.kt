package app.api4

import api.base.ResponseParser
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import java.util.HashMap
import pinning.ResultCallback

/**
 * Attachment-related API calls: GetControlDetailsByTemplate, ValidateAttachment.
 */
class AttachmentApiClient(callback: ResultCallback) : ApiRequestSender(callback) {
    private val provider = LazyProvider<Any> { ServiceFactory() }

    override fun createParser(): ResponseParser {
        // The cast throws ClassCastException if ServiceFactory ever returns something that is not
        // a ResponseParser.
        return provider.get() as ResponseParser
    }

    /**
     * GetControlDetailsByTemplate - fetch dynamic form control configs; the account number
     * is sent in a separate map next to the given parameters.
     */
    fun fetchControlDetails(templateCode: String?, extraParams: HashMap<String, Any?>?) {
        val baseParams = HashMap<String, Any?>()
        // The encrypted user ID goes under the AccountNumber key. It is passed as headers,
        // separate from the caller's extraParams.
        baseParams["AccountNumber"] = SessionManager.getEncryptedUserId()
        sendWithFiles(
            apiUrl = "https://api.utility.example/API/Dynamic/GetControlDetailsByTemplate",
            tag = templateCode,
            params = extraParams.orEmpty(),
            headers = baseParams
        )
    }

    /**
     * ValidateAttachment - validate an attachment by ID.
     */
    fun validateAttachment(attachmentId: String) {
        val params = HashMap<String, Any?>()
        // With no selected address, both UserId and AccountNumber fall back to the string "0" and
        // the request is still sent.
        params["UserId"] = SessionManager.getSelectedAddress()?.userID ?: "0"
        params["AccountNumber"] = SessionManager.getSelectedAddress()?.accountNumber ?: "0"
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["IsCSR"] = true
        // The ID is sent with a fixed prefix; for example, "42" becomes "Notification/42".
        params["AttachmentId"] = "Notification/$attachmentId"
        params["Mode"] = 1
        params["UniqueId"] = ""
        sendWithFiles(
            apiUrl = "https://api.utility.example/API/Common/GetValidateAttachment",
            tag = "VALIDATE_ATTACHMENT",
            params = params
        )
    }

    /**
     * ValidateAttachment for the attachment of a message reply, by its numeric ID.
     */
    fun fetchAttachment(attachmentId: Int) {
        validateAttachment(attachmentId.toString())
    }

    /**
     * Files of the form, keyed by field id, set before upload is called.
     */
    var files: Map<String, Any?> = emptyMap()

    /**
     * Sends one smart-form request (saved responses, save or submit) under its tag.
     */
    fun sendForm(url: String, tag: String, params: HashMap<String, Any?>) {
        sendWithFiles(apiUrl = url, tag = tag, params = params)
    }

    /**
     * UPLOAD_ATTACHMENT - sends the form's files; fileName names the first of them.
     */
    fun upload(fileName: String) {
        val params = HashMap<String, Any?>()
        params["FileName"] = fileName
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        uploadWithDefaults(
            url = "https://api.utility.example/API/Common/UploadAttachment",
            tag = "UPLOAD_ATTACHMENT",
            params = params,
            files = files
        )
    }
}
