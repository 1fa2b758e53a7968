package app.viewmodel

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api4.AttachmentApiClient
import app.cache.LazyCache
import app.model3.NotificationsData
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty
import org.json.JSONArray

/**
 * View model of the inbox and message detail screens. Requests go through repository (answers
 * read by NotificationRequestHandler); each answer is posted by its tag.
 */
class MessageViewModel : BaseViewModel() {
    val repository: LazyCache by lazy { LazyCache(this) }

    /** VALIDATE_ATTACHMENT: the unique id that the next upload is sent under (attachmentData). */
    val attachmentRepository: Lazy<AttachmentApiClient> = lazy { AttachmentApiClient(this) }

    /** GET_NOTIFICATIONS: one page of the inbox. */
    val messagesData = MutableLiveData<NotificationsData>()

    /** UPDATE_NOTIFICATIONS_DETAIL sent from the inbox (bulk save, delete, trash). */
    val selectionData = MutableLiveData<String>()

    private val threadData = MutableLiveData<List<*>>()
    private val updateData = MutableLiveData<String>()
    private val uploadData = MutableLiveData<String>()
    private val replyData = MutableLiveData<String>()
    private val attachmentData = MutableLiveData<String>()

    @JvmName("repositoryOf")
    fun getRepository(): LazyCache = repository

    fun messageRepository(): LazyCache = repository

    /** The answers as the base view model's error channel carries them. */
    fun getLiveData(): MutableLiveData<*> = liveData

    /** GET_NOTIFICATIONS_DETAIL: the messages of the open thread. */
    fun getLiveData1(): MutableLiveData<List<*>> = threadData

    /** UPDATE_NOTIFICATIONS_DETAIL sent from the detail screen (save, unsave). */
    fun getLiveData2(): MutableLiveData<String> = updateData

    /** UPLOAD_ATTACHMENT: the id of the uploaded file. */
    fun getLiveData3(): MutableLiveData<String> = uploadData

    /** POST_MESSAGE_REPLY: the server's message. */
    fun getLiveData4(): MutableLiveData<String> = replyData

    /** The attachment that is uploaded next. */
    fun getLiveData5(): MutableLiveData<String> = attachmentData

    /**
     * Saves (true) or unsaves (false) the given messages.
     */
    fun updateIsRead(messageIds: JSONArray, saved: Boolean) {
        sendUpdate(messageIds, "IsSaved", if (saved) "1" else "0")
    }

    /**
     * Saves the selected inbox messages, or deletes them when delete is true.
     */
    fun updateMessages(messageIds: JSONArray, delete: Boolean) {
        if (delete) sendUpdate(messageIds, "IsDelete", "1") else sendUpdate(messageIds, "IsSaved", "1")
    }

    /** The inbox's save or delete request for the selected messages, as updateMessages. */
    fun updateNotifications(messageIds: JSONArray, delete: Boolean) = updateMessages(messageIds, delete)

    private fun sendUpdate(messageIds: JSONArray, flag: String, value: String) {
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["UserID"] = SessionManager.getUserId()
        params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
        params["MessageId"] = messageIds
        params[flag] = value
        repository.sendRequest(
            "https://api.utility.example/Services/Notification/UpdateMessageDetails",
            "UPDATE_NOTIFICATIONS_DETAIL",
            params,
            requestBody = null
        )
    }

    override fun onResult(requestTag: String?, response: ApiResponse) {
        if (response is SuccessResult) {
            when (requestTag) {
                "GET_NOTIFICATIONS" -> messagesData.value = response.data as NotificationsData
                "GET_NOTIFICATIONS_DETAIL" -> threadData.value = response.data as List<*>
                "UPDATE_NOTIFICATIONS_DETAIL" -> {
                    selectionData.value = response.data as String
                    updateData.value = response.data
                }
                "UPLOAD_ATTACHMENT" -> uploadData.value = response.data as String
                "POST_MESSAGE_REPLY" -> replyData.value = response.data as String
                "VALIDATE_ATTACHMENT" -> attachmentData.value = response.data as String
            }
        } else if (response is ErrorResult) {
            liveData.value = ErrorDetails(requestTag, response.errMessage, response.statusCode)
        }
    }
}
