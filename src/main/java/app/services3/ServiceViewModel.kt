/*
 * Drives the service-request screens. Each fetch method builds a HashMap body, sends it through
 * ApiRequestSender with a tag, and onResult routes the reply into the LiveData matching that tag.
 * Every request uses the SavedFormRequest returned by repositoryProvider through getApiRepository.
 * The bodies depend on SessionManager: the pre-login flag is the negation of isSessionValid.
 * Signed-in calls add the selected service address's account number and the encrypted user id,
 * while most signed-out calls send "0" in those keys. A failure for any tag goes to the inherited
 * liveData as ErrorDetails.
 */
package app.services3

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.parsing.SavedFormRequest
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.isValidText
import app.data.models.ServiceInfo
import com.pelnelio.scm.module.services.model.ReopenRequestResponse
import app.data.models.ItemList
import com.pelnelio.scm.module.services.model.SavedMapData
import app.data.models.PendingLists
import com.pelnelio.scm.module.services.model.TrackDetailResponse
import com.pelnelio.scm.module.services.model.TrackDetailResponseNew
import com.pelnelio.scm.module.services.model.TrackRequestResponse
import app.form.CheckSavedFormResponseData
import org.json.JSONObject

class ServiceViewModel : BaseViewModel() {


    /**
     * The lambda passes this view model as its argument. getApiRepository casts the result to
     * SavedFormRequest, so the lambda must keep returning that type or every fetch throws.
     */
    private val repositoryProvider = LazyProvider {
        SavedFormRequest(this)
    }



    private val topicsLiveData = MutableLiveData<PendingLists>()
    /**
     * Like the other public getters here, this returns the same MutableLiveData object as its
     * private field, so callers can both observe and set it.
     */
    val topicsData: MutableLiveData<PendingLists> get() = topicsLiveData

    private val subTopicsLiveData = MutableLiveData<ArrayList<ServiceInfo>?>()
    val subTopics: MutableLiveData<ArrayList<ServiceInfo>?> get() = subTopicsLiveData

    private val trackRequestLiveData = MutableLiveData<TrackRequestResponse>()
    val trackRequest: MutableLiveData<TrackRequestResponse> get() = trackRequestLiveData

    private val trackDetailsLiveData = MutableLiveData<TrackDetailResponseNew?>()
    val trackDetails: MutableLiveData<TrackDetailResponseNew?> get() = trackDetailsLiveData

    private val maskedUserDetailsLiveData = MutableLiveData<TrackDetailResponse?>()

    private val reopenRequestLiveData = MutableLiveData<ReopenRequestResponse?>()

    private val savedMapLiveData = MutableLiveData<SavedMapData?>()
    /**
     * The same object as savedMapLiveData. fetchSavedTemplate's reply lands here.
     */
    val savedMap: MutableLiveData<SavedMapData?> get() = savedMapLiveData

    private val savedFormLiveData = MutableLiveData<ItemList?>()
    val savedForm: MutableLiveData<ItemList?> get() = savedFormLiveData

    val deleteSavedFormsLiveData = MutableLiveData<String?>()

    private val trackCommentBodyLiveData = MutableLiveData<String?>()

    private val checkSavedFormLiveData = MutableLiveData<CheckSavedFormResponseData?>()
    val checkSavedForm: MutableLiveData<CheckSavedFormResponseData?> get() = checkSavedFormLiveData

    /**
     * Customer details that a saved form opened before sign-in passes on to the form screen (as
     * "register.customer.data"); empty until a caller fills them.
     */
    val customerData = JSONObject()



    /**
     * On success, the tag picks one branch, and the branch sets its LiveData only if the data has
     * the expected type. Otherwise nothing changes and no error is raised. A tag with no branch is
     * also ignored, because the when has no else.
     */
    override fun onResult(tag: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult -> {
                when (tag) {
                    "GET_SERVICE_TOPIC", "GET_CONNECT_ME_TOPIC" -> {
                        (response.data as? PendingLists)?.let {
                            topicsLiveData.setValue(it)
                        }
                        return
                    }

                    "SERVICE_REOPEN_TAG" -> {
                        (response.data as? ReopenRequestResponse)?.let {
                            reopenRequestLiveData.setValue(it)
                        }
                        return
                    }

                    "PRELOGIN_SERVICE_SAVED_FORMS" -> {
                        (response.data as? SavedMapData)?.let {
                            savedMapLiveData.setValue(it)
                        }
                        return
                    }

                    "SERVICE_GET_SAVED_FORM_TAG" -> {
                        (response.data as? ItemList)?.let {
                            savedFormLiveData.setValue(it)
                        }
                        return
                    }

                    "SERVICE_TRACKING_DETAILS_TAG" -> {
                        (response.data as? TrackDetailResponseNew)?.let {
                            trackDetailsLiveData.setValue(it)
                        }
                        return
                    }

                    "SERVICE_TRCKING_TAG" -> {
                        (response.data as? TrackRequestResponse)?.let {
                            trackRequestLiveData.setValue(it)
                        }
                        return
                    }

                    "GET_SERVICE_SUB_TOPIC" -> {
                        (response.data as? ArrayList<ServiceInfo>)?.let {
                            subTopicsLiveData.setValue(it)
                        }
                        return
                    }

                    "GET_MASKED_USER_DETAILS_DATA" -> {
                        (response.data as? TrackDetailResponse)?.let {
                            maskedUserDetailsLiveData.setValue(it)
                        }
                        return
                    }

                    "DELETE_SAVED_FORMS_TAG" -> {
                        (response.data as? String)?.let {
                            deleteSavedFormsLiveData.setValue(it)
                        }
                        return
                    }

                    "TRACK_REQUEST_COMMENT_BODY" -> {
                        (response.data as? String)?.let {
                            trackCommentBodyLiveData.setValue(it)
                        }
                        return
                    }

                    "CHECK_IF_SAVED_FORM_EXIST" -> {
                        (response.data as? CheckSavedFormResponseData)?.let {
                            checkSavedFormLiveData.setValue(it)
                        }
                        return
                    }

                }
            }

            is ErrorResult -> {
                // A failure under any tag lands here. The tag travels inside ErrorDetails so an
                // observer can tell which request failed.
                liveData.setValue(ErrorDetails(tag, response.errMessage, response.errorCode))
                return
            }
        }
    }

    /**
     * Use ApiRequestSender to fetch connect me topics
     */

    fun fetchTopics(topicType: String) {

        val apiRepository = getApiRepository()


        val requestBody = HashMap<String, Any>()

        requestBody["LanguageCode"] = AppUtils.getLanguageCode()

        // TopicType is only added when isValidText accepts it. Otherwise the key is left out of
        // the body altogether instead of being sent empty.
        if (topicType.isValidText()) {
            requestBody["TopicType"] = topicType

        }

        requestBody["GroupId"] = 0

        // This body uses the key IsPreLogin, while the other methods here send isPreLogin. The
        // value is true when there is no valid session.
        requestBody["IsPreLogin"] = !SessionManager.isSessionValid()


        ApiRequestSender.send(
            apiRepository = apiRepository,
            url = "https://api.portal.example/Services/ContactUs/GetAllTopics",
            tag = "GET_CONNECT_ME_TOPIC",
            body = requestBody,

            )
    }

    /**
     * Use ApiRequestSender to fetch connect me saved template
     */

    fun fetchSavedTemplate(RequestTypeId: String, encryptedId: String?) {

        val apiRepository = getApiRepository()


        // Declared with Any? because encryptedId may be null, and it is put into the map as given.
        val requestBody = HashMap<String, Any?>()

        requestBody["LanguageCode"] = AppUtils.getLanguageCode()
        requestBody["isPreLogin"] = !SessionManager.isSessionValid()
        requestBody["EncSaveID"] = encryptedId
        // AccountNumber is "0" whether or not a session is valid, so this request does not depend
        // on the selected service address.
        requestBody["AccountNumber"] = "0"
        requestBody["RequestTypeId"] = RequestTypeId


        ApiRequestSender.send(
            apiRepository = apiRepository,
            url = "https://api.portal.example/API/AboutMyHome/GetSavedTemplateResponse",
            tag = "PRELOGIN_SERVICE_SAVED_FORMS",
            body = requestBody,

            )
    }




    /**
     * Use ApiRequestSender to get saved forms
     */

    fun fetchSavedForms(RequestTypeId: String) {

        val apiRepository = getApiRepository()


        val requestBody = HashMap<String, Any>()

        requestBody["LanguageCode"] = AppUtils.getLanguageCode()

        requestBody["isPreLogin"] = !SessionManager.isSessionValid()
        requestBody["requestTypeId"] = RequestTypeId

        // Signed in: both numbers come from the selected service address, and each becomes "" if
        // the address or the field is null. Signed out: all three keys get "0".
        if (SessionManager.isSessionValid()) {

            val user = SessionManager.getSelectedServiceAddress()
            val accountNumber = user?.accountNumber ?: ""
            val utilityAccountNumber = SessionManager.getSelectedServiceAddress()?.utilityAccountNumber ?: ""
            requestBody["AccountNumber"] = accountNumber
            requestBody["UtilityAccountNumber"] = utilityAccountNumber
            // The user id is sent in its encrypted form from SessionManager, not as a plain id.
            requestBody["UserID"] = SessionManager.getEncryptedUserId()

        } else {

            requestBody["AccountNumber"] = "0"
            requestBody["UtilityAccountNumber"] = "0"
            requestBody["UserID"] = "0"

        }


        ApiRequestSender.send(
            apiRepository = apiRepository,
            url = "https://api.portal.example/API/Service/GetSavedForms",
            tag = "SERVICE_GET_SAVED_FORM_TAG",
            body = requestBody,

            )
    }


    /**
     * Use ApiRequestSender to delete a saved form
     */

    fun deleteSavedForm(SaveID: String) {

        val apiRepository = getApiRepository()


        val requestBody = HashMap<String, Any>()

        requestBody["LanguageCode"] = AppUtils.getLanguageCode()

        requestBody["isPreLogin"] = !SessionManager.isSessionValid()
        requestBody["SaveID"] = SaveID

        // Same split as fetchSavedForms but without UtilityAccountNumber. Signed out, both keys
        // are "0". The reply goes to deleteSavedFormsLiveData.
        if (SessionManager.isSessionValid()) {

            val user = SessionManager.getSelectedServiceAddress()
            val accountNumber = user?.accountNumber ?: ""
            requestBody["AccountNumber"] = accountNumber
            requestBody["UserID"] = SessionManager.getEncryptedUserId()

        } else {

            requestBody["AccountNumber"] = "0"
            requestBody["UserID"] = "0"

        }


        ApiRequestSender.send(
            apiRepository = apiRepository,
            url = "https://api.portal.example/API/Service/DeleteSavedForms",
            tag = "DELETE_SAVED_FORMS_TAG",
            body = requestBody,

            )
    }


    /**
     * Use ApiRequestSender to get service topics
     */

    fun fetchServiceTopics() {

        val apiRepository = getApiRepository()


        val requestBody = HashMap<String, Any>()

        requestBody["LanguageCode"] = AppUtils.getLanguageCode()
        requestBody["isPreLogin"] = !SessionManager.isSessionValid()

        // There is no else branch. When signed out, AccountNumber and UserID are left out of the
        // body instead of being sent as "0".
        if (SessionManager.isSessionValid()) {

            val user = SessionManager.getSelectedServiceAddress()
            val accountNumber = user?.accountNumber ?: ""
            requestBody["AccountNumber"] = accountNumber
            requestBody["UserID"] = SessionManager.getEncryptedUserId()

        }


        ApiRequestSender.send(
            apiRepository = apiRepository,
            url = "https://api.portal.example/API/Service/ServiceTopics",
            tag = "GET_SERVICE_TOPIC",
            body = requestBody,

            )
    }

    /**
     * Use ApiRequestSender to get submitted forms for track request
     */

    fun fetchSubmittedForms(requestType: String) {

        val apiRepository = getApiRepository()


        val requestBody = HashMap<String, Any>()

        requestBody["LanguageCode"] = AppUtils.getLanguageCode()

        requestBody["isPreLogin"] = !SessionManager.isSessionValid()
        // Only requestTypeId varies with the argument. SaveID, EncSaveID, GroupId, OTP and
        // ReferenceId are always 0, and isTFAEnable is always true.
        requestBody["requestTypeId"] = requestType
        requestBody["SaveID"] = 0
        requestBody["EncSaveID"] = 0
        requestBody["GroupId"] = 0
        requestBody["OTP"] = 0
        requestBody["isTFAEnable"] = true
        requestBody["ReferenceId"] = 0

        // Same account and user handling as fetchSavedForms: values from the selected service
        // address (or "") when signed in, "0" when not.
        if (SessionManager.isSessionValid()) {

            val user = SessionManager.getSelectedServiceAddress()
            val accountNumber = user?.accountNumber ?: ""
            val utilityAccountNumber = SessionManager.getSelectedServiceAddress()?.utilityAccountNumber ?: ""
            requestBody["AccountNumber"] = accountNumber
            requestBody["UtilityAccountNumber"] = utilityAccountNumber
            requestBody["UserID"] = SessionManager.getEncryptedUserId()

        } else {

            requestBody["AccountNumber"] = "0"
            requestBody["UtilityAccountNumber"] = "0"
            requestBody["UserID"] = "0"

        }


        // The reply is routed by the tag SERVICE_TRCKING_TAG, spelled as in onResult. The two must
        // match exactly or the result is ignored.
        ApiRequestSender.send(
            apiRepository = apiRepository,
            url = "https://api.portal.example/Services/Complaint/GetSubmittedForms",
            tag = "SERVICE_TRCKING_TAG",
            body = requestBody,

            )
    }


    /** The repository that this view model's requests go through. */
    fun getRepository(): SavedFormRequest = getApiRepository()

    /**
     * Every fetch method and getRepository call this. The as-cast throws ClassCastException if
     * repositoryProvider ever returns anything other than a SavedFormRequest.
     */
    private fun getApiRepository(): SavedFormRequest {

        return repositoryProvider.get() as SavedFormRequest
    }




}
