/*
 * View model that sends two-factor and OTP requests through lazily built API clients, then routes
 * each response by its tag into a LiveData for observers. A request method passes a tag to the
 * client, and onResult later receives that same tag with a success or error result. Success
 * payloads are type-checked before being posted, so a payload of the wrong type posts nothing.
 * Errors are posted to the inherited liveData, except for error code 106, which is dropped.
 */
package viewmodel.twofactor

import app.api.ApiRequestSender.Companion.sendWithFiles
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.otp.TwoFactorApi
import api.login.UserSettingsApiClient
import app.core.base.LazyProvider
import app.maintenance.AuthConfig
import app.parcel2.MaskedContactInfo
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

class TwoFactorViewModel : BaseViewModel() {
    /**
     * The factory's second argument picks the client: 1 builds a TwoFactorApi and 0 builds a
     * UserSettingsApiClient.
     */
    private val apiLazy = LazyProvider(TwoFactorViewModelFactory(this, 1))
    private val userSettingsApiLazy = LazyProvider(TwoFactorViewModelFactory(this, 0))
    /**
     * Each access goes through the provider and casts its result to the expected client type.
     */
    val api: TwoFactorApi get() = apiLazy.get() as TwoFactorApi
    val userSettingsApiClient: UserSettingsApiClient get() = userSettingsApiLazy.get() as UserSettingsApiClient

    override fun onResult(tag: String?, result: ApiResponse) {
        if (result is SuccessResult) {
            when (tag) {
            "CreateUserTwoFactorAuthenticationToken", "ResentUserTwoFactorAuthenticationToken", "CreateOTPForLinkAccount", "ResendOTPForLinkAccount" -> {
                    // Creating and resending a login token, and creating or resending a
                    // link-account OTP, all post to the same tokenLiveData.
                    val data = result.data
                    if (data is MaskedContactInfo) {
                        tokenLiveData.setValue(data)
                    }
                }
            "VerifyUserTwoFactorAuthenticationTokenAsync" -> {
                    val data = result.data
                    if (data is AuthConfig) {
                        verifyTokenLiveData.setValue(data)
                    }
                }
            "CreateOTP" -> {
                    val data = result.data
                    if (data is MaskedContactInfo) {
                        otpLiveData.setValue(data)
                    }
                }
            "VerifyOTPForLinkAccount" -> {
                    val data = result.data
                    if (data is AuthConfig) {
                        linkAccountLiveData.setValue(data)
                    }
                }
            "VerifyUserTwoFactorAuthenticationForgotUsername" -> {
                    // The payload is cast directly to a string list rather than type-checked as in
                    // the other branches.
                    forgotUsernameLiveData.setValue(result.data as ArrayList<String>)
                }
            "UserTwoFactorLinkAccount", "GetUserTwoFactorAuthentication" -> {
                    val data = result.data
                    if (data is MaskedContactInfo) {
                        userTwoFactorLiveData.setValue(data)
                    }
                }
            "GET_ACCOUNT_ADDRESS_TAG" -> {
                    // Posts the service address list under this fixed tag, with the payload cast
                    // directly.
                    addressTagLiveData.setValue(result.data as ArrayList<ServiceAddress>)
                }
            "VerifyOTP" -> {
                    val data = result.data
                    if (data is MaskedContactInfo) {
                        verifyOtpLiveData.setValue(data)
                    }
                }
        }
        } else if (result is ErrorResult) {
            val code = result.errorCode
            // Results with code 106 post nothing, so observers of liveData see no error for them.
            if (code != 106) {
                liveData.setValue(ErrorDetails(tag, result.errMessage, code))
            }
        }
    }

    fun createUserTwoFactorToken(
        authenticationType: Int,
        userId: String,
        pushToken: String,
        moduleName: String?
    ) {
        // The tag given here is the one onResult matches to post to tokenLiveData.
        api.requestToken(
            "CreateUserTwoFactorAuthenticationToken",
            userId,
            authenticationType,
            pushToken,
            moduleName = moduleName
        )
    }

    fun resendUserTwoFactorToken(
        authenticationType: Int,
        userId: String,
        pushToken: String,
        moduleName: String?,
        isForgotUserName: Boolean
    ) {
        val twoFactorApi = api
        val params = HashMap<String, Any?>()
        // The user id is trimmed of surrounding whitespace before sending.
        params["UserId"] = userId.trim()
        params["AuthenticationType"] = authenticationType
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["OperatingSystem"] = "Android"
        params["Browser"] = "NA"
        params["Country"] = ""
        params["Token"] = ""
        params["deviceType"] = "MobileApp"
        params["CustomAttributes"] = AppUtils2.getCustomAttributes(pushToken)
        params["IsRegistration"] = false
        // Marks whether the resend belongs to the forgot-username flow.
        params["IsForgotUsername"] = isForgotUserName
        // ModuleName is left out of the request unless it passes isValidText.
        if (moduleName.isValidText()) {
            params["ModuleName"] = moduleName
        }
        // The response comes back under this tag and lands in tokenLiveData, like the first token
        // request.
        twoFactorApi.sendWithFiles(
            "https://api.portal.example/API/TwoFactorAuthentication/ResentUserTwoFactorAuthenticationToken",
            "ResentUserTwoFactorAuthenticationToken",
            params
        )
    }

    fun createOtp(referenceId: String) {
        val twoFactorApi = api
        val params = HashMap<String, Any?>()
        params["ReferenceId"] = referenceId
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        // The response is routed under "CreateOTP" into otpLiveData.
        twoFactorApi.sendWithFiles(
            "https://api.portal.example/API/RequestIdAuthentication/CreateOTP",
            "CreateOTP",
            params
        )
    }

    val userTwoFactorLiveData = MutableLiveData<MaskedContactInfo>()
    val tokenLiveData = MutableLiveData<MaskedContactInfo?>()
    val verifyTokenLiveData = MutableLiveData<AuthConfig?>()
    val linkAccountLiveData = MutableLiveData<AuthConfig?>()
    val forgotUsernameLiveData = MutableLiveData<ArrayList<String>?>()
    val addressTagLiveData = MutableLiveData<ArrayList<ServiceAddress>?>()
    val otpLiveData = MutableLiveData<MaskedContactInfo?>()
    /**
     * Refers to the same object as otpLiveData, so values set on one are seen through the other.
     */
    val otpResult = otpLiveData
    val verifyOtpLiveData = MutableLiveData<MaskedContactInfo?>()
    /**
     * Refers to the same object as verifyOtpLiveData.
     */
    val verifyOtpResult = verifyOtpLiveData

}
