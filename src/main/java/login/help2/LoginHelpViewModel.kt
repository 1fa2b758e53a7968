/*
 * Sends login-help requests and turns their results into LiveData updates. Each request method
 * builds a HashMap body, gets the login API object lazily and posts the body with a tag string.
 * onResult later receives that tag and routes the success payload to the matching LiveData, or
 * wraps an error in ErrorDetails on the inherited liveData. The tag is the only link between a
 * request and its result handling, so a new request needs a matching branch in onResult.
 */
package login.help2

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.core.base.LazyProvider
import app.presenter.ViewBinderPresenter
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.api.ApiRequestSender.Companion.sendWithFiles

class LoginHelpViewModel : BaseViewModel() {
    /**
     * Lazily creates a ViewBinderPresenter bound to this view model (ServiceFactory kind 0); each
     * request method casts the provider result back to that type.
     */
    private val loginApiProvider = LazyProvider(ServiceFactory(this, 0))

    /**
     * Kind 1 builds a TwoFactorApi for this view model.
     */
    val notificationApiProvider = LazyProvider(ServiceFactory(this, 1))

    /**
     * Holds the reply text for the three message tags; the two fields below receive the options
     * list and the code string from onResult.
     */
    val messageLiveData = MutableLiveData<String>()
    val tfaOptionsLiveData = MutableLiveData<ArrayList<String>>()
    val twoFactorCodeLiveData = MutableLiveData<String>()

    /**
     * Posted under FORGOT_PASSWORD_TAG, so the reply text arrives through messageLiveData.
     */
    fun requestForgotPasswordHelp(userName: String, accountNumber: String) {
        val loginApi: ViewBinderPresenter = this.loginApiProvider.get() as ViewBinderPresenter
        val map = HashMap<String, Any>()
        map.put("LanguageCode", AppUtils2.getLanguageCode())
        map.put("Type", 1)
        map.put("UserName", userName)
        map.put("UtilityId", 0)
        map.put("IsForgotPassword", 1)
        map.put("IsShow", false)
        loginApi.sendWithFiles(
            "https://api.portal.example/API/UserLogin/GetLoginHelp",
            "FORGOT_PASSWORD_TAG",
            map
        )
    }

    fun requestForgotUsernameHelp(emailAddress: String, accountNumber: String, byPhone: Boolean) {
        val loginApi: ViewBinderPresenter = this.loginApiProvider.get() as ViewBinderPresenter
        val map = HashMap<String, Any>()
        map.put("LanguageCode", AppUtils2.getLanguageCode())
        map.put(
            "IPAddress",
            AppUtils.getDeviceIpAddress(AppUtils2.getHelper())
        )
        map.put("IsForgotPassword", "0")
        map.put("IsShow", false)
        map.put("Type", 2)
        map.put("UtilityAccountNumber", accountNumber)
        map.put("Reason", "")
        map.put("UtilityId", 0)
        map.put("RequestType", 2)
        map.put("UserName", "")
        map.put("Token", "")
        // The contact goes in one field and the other is sent blank: with byPhone true, the value
        // passed as emailAddress lands in PhoneNumber and Email is empty; false reverses this.
        if (byPhone) {
            map.put("PhoneNumber", emailAddress)
            map.put("Email", "")
        } else {
            map.put("PhoneNumber", "")
            map.put("Email", emailAddress)
        }
        loginApi.sendWithFiles(
            "https://api.portal.example/API/UserLogin/GetLoginHelpPortal",
            "FORGOT_USERNAME_TAG",
            map
        )
    }

    fun requestTfaLoginHelp(option: Int, emailAddress: String, phoneNumber: String, accountNumber: String) {
        val loginApi: ViewBinderPresenter = this.loginApiProvider.get() as ViewBinderPresenter
        val map = HashMap<String, Any>()
        map.put("Email", emailAddress)
        val integer = 0
        map.put("IsForgotPassword", integer)
        map.put("LanguageCode", AppUtils2.getLanguageCode())
        map.put("UtilityId", integer)
        map.put("UtilityAccountNumber", accountNumber)
        map.put("UserName", "")
        map.put("Type", 4)
        map.put("Reason", "")
        map.put("IsShow", true)
        // Option 0 sends auth type 1; any other option, such as 1 or 3, sends 2.
        var authType = 2
        if (option == 0) {
            authType = 1
        }
        map.put("ForgotUsernameAuthType", authType)
        map.put("PhoneNumber", phoneNumber)
        map.put("SSNNumber", "")
        map.put("StreetAddress", "")
        map.put("ZipCode", "")
        map.put("TINNumber", "")
        map.put(
            "IPAddress",
            AppUtils.getDeviceIpAddress(AppUtils2.getHelper())
        )
        loginApi.sendWithFiles(
            "https://api.portal.example/API/UserLogin/GetLoginHelpTFA",
            "GET_TFA_LOGIN_HELP", map
        )
    }

    /**
     * Posted under PROBLEM_SIGN_IN, so its reply text also lands in messageLiveData.
     */
    fun submitProblemComment(emailAddress: String, accountNumber: String, commentMessage: String) {
        val loginApi: ViewBinderPresenter = this.loginApiProvider.get() as ViewBinderPresenter
        val map = HashMap<String, Any>()
        map.put("LanguageCode", AppUtils2.getLanguageCode())
        map.put("Email", emailAddress)
        map.put("IsShow", false)
        map.put("MessageBody", commentMessage)
        map.put("UtilityAccountNumber", accountNumber)
        map.put("PlaceHolderId", 6)
        map.put("RequestType", 3)
        loginApi.sendWithFiles(
            "https://api.portal.example/API/UserLogin/CreateUserNotification",
            "PROBLEM_SIGN_IN",
            map
        )
    }

    /**
     * Success payloads are cast by tag: the server must return a String for the message tags and a
     * list for GET_TFA_LOGIN_HELP, or the cast throws.
     */
    override fun onResult(tag: String?, response: ApiResponse) {
        if (response is SuccessResult) {
            // A null or unrecognised tag on success is dropped without updating any LiveData.
            if (tag != null) {
                when (tag) {
                    "PROBLEM_SIGN_IN", "FORGOT_PASSWORD_TAG", "FORGOT_USERNAME_TAG" ->
                        this.messageLiveData.setValue(response.data as String)
                    "GET_TFA_LOGIN_HELP" ->
                        this.tfaOptionsLiveData.setValue(response.data as ArrayList<String>)
                    "CREATE_USER_TWO_FACTOR_AUTHENTICATION" ->
                        this.twoFactorCodeLiveData.setValue(response.data as String)
                }
            }
            // Success returns here, so the error branch sees only non-success responses; a
            // response of neither type is ignored.
            return
        }
        // Every error, whatever its tag, goes to the shared liveData with the tag kept, so the
        // observer can tell which request failed.
        if (response is ErrorResult) {
            liveData.setValue(
                ErrorDetails(
                    tag,
                    response.errMessage,
                    response.errorCode
                )
            )
        }
    }
}
