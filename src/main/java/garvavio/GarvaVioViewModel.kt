/*
 * Receives tagged API results through onResult and publishes each payload on its own LiveData for
 * the UI to observe. Requests go out through the AttachmentApiClient reached via template. Each
 * reply comes back with a string tag, and that tag picks the LiveData to update. A successful
 * payload is published only when its runtime type matches what that tag expects. Every failure,
 * whatever its tag, goes to the shared liveData inherited from BaseViewModel.
 */
package garvavio

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api4.AttachmentApiClient
import app.core.base.LazyProvider
import app.form.SectionData
import app.form.FormContact
import app.form.GarvaVioField

class GarvaVioViewModel : BaseViewModel() {
    /**
     * The client is created with this view model, so its results can come back to onResult.
     */
    val templateLoader = LazyProvider { AttachmentApiClient(this) }
    val aboutMyHomeTemplate = MutableLiveData<ArrayList<GarvaVioField>?>()
    val childFormTemplate = MutableLiveData<ArrayList<GarvaVioField>?>()
    val templateResponse = MutableLiveData<SectionData>()
    val saveTemplateResponse = MutableLiveData<String>()
    val serviceRequestResponse = MutableLiveData<FormContact>()
    val connectMeResponse = MutableLiveData<FormContact>()
    val saveServiceRequest = MutableLiveData<String>()
    val crmResponse = MutableLiveData<String?>()
    val attachmentValidation = MutableLiveData<String?>()
    val attachmentUpload = MutableLiveData<String?>()

    /**
     * Every access goes through templateLoader.get() rather than storing the client in a field.
     */
    val template: AttachmentApiClient get() = templateLoader.get()

    /**
     * Tags that match no branch, and payloads of an unexpected type, are dropped without any
     * update or error.
     */
    override fun onResult(tag: String?, response: ApiResponse?) {
        when (response) {
            is SuccessResult -> {
                when (tag) {
                    "GET_ABOUT_MY_HOME_TEMPLATE" -> {
                        // Only List is checked before the cast to ArrayList, and the element type
                        // is not checked at all.
                        if (response.data is List<*>) {
                            aboutMyHomeTemplate.value = response.data as ArrayList<GarvaVioField>
                        }
                    }
                    "GET_CHILD_FORM_TEMPLATE" -> {
                        if (response.data is List<*>) {
                            childFormTemplate.value = response.data as ArrayList<GarvaVioField>
                        }
                    }
                    "GET_TEMPLATE_RESPONSE" -> {
                        if (response.data is SectionData) {
                            templateResponse.value = response.data
                        }
                    }
                    "SAVE_TEMPLATE_RESPONSE" -> {
                        if (response.data is String) {
                            saveTemplateResponse.value = response.data
                        }
                    }
                    "SUBMIT_SERVICE_REQUEST" -> {
                        if (response.data is FormContact) {
                            serviceRequestResponse.value = response.data
                        }
                    }
                    "SUBMIT_CONNECT_ME_REQUEST" -> {
                        if (response.data is FormContact) {
                            connectMeResponse.value = response.data
                        }
                    }
                    "SAVE_SERVICE_REQUEST", "SAVE_CONNECT_ME_REQUEST" -> {
                        if (response.data is String) {
                            saveServiceRequest.value = response.data
                        }
                    }
                    "SUBMIT_CRM_REQUEST" -> {
                        if (response.data is String) {
                            crmResponse.value = response.data
                        }
                    }
                    "VALIDATE_ATTACHMENT" -> {
                        if (response.data is String) {
                            attachmentValidation.value = response.data
                        }
                    }
                    "UPLOAD_ATTACHMENT" -> {
                        if (response.data is String) {
                            attachmentUpload.value = response.data
                        }
                    }
                }
            }
            is ErrorResult -> {
                // The tag is kept in ErrorDetails so that observers of the single error stream can
                // tell which request failed.
                liveData.value = ErrorDetails(
                    tag,
                    response.errMessage,
                    response.errorCode
                )
            }
        }
    }
}
