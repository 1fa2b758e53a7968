/*
 * Drives the registration screens. It builds request parameters, sends them through the
 * SinglePageRegistrationApi obtained from lazyApi, and receives each answer in onResult. Success
 * data is routed by request tag into one LiveData per request, and errors become ErrorDetails on
 * the base class's liveData. The tag passed to sendRequest is the same string onResult matches, so
 * a request and its result branch must use identical tags. Callers observe the LiveData fields,
 * because the request methods return nothing.
 */
package app.registration4

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.core.base.LazyProvider
import app.registration.RegistrationFormData
import app.registration.AccountInfo
import app.registration2.SinglePageRegistrationApi
import app.ui.util.AppUtils
import app.ui.util.AppUtils2

class RegistrationViewModel : BaseViewModel() {

    /**
     * Wraps the kind-2 provider, so the client it yields is the single-page registration API. Both
     * getApi and repository read through it.
     */
    val lazyApi = LazyProvider(ProviderLambda(this, 2))

    // Providers and live data that are created but never read
    init {
        LazyProvider(ProviderLambda(this, 1))
        LazyProvider(ProviderLambda(this, 0))
        MutableLiveData<Any>()
    }

    /**
     * onResult writes these with value, which LiveData allows only on the main thread, so results
     * must be delivered on that thread.
     */
    val validateUserData = MutableLiveData<AccountInfo>()
    val registrationForm = MutableLiveData<RegistrationFormData>()
    val customerRegistration = MutableLiveData<String>()
    val addNewAccountUrl = MutableLiveData<String>()
    val usernameAvailable = MutableLiveData<Boolean>()
    val otpForAuthentication = MutableLiveData<String>()
    val resendOtp = MutableLiveData<String>()
    val verifyOtp = MutableLiveData<Boolean>()

    /**
     * A success result whose tag matches none of the branches is ignored. An error result with any
     * tag is reported through liveData.
     */
    override fun onResult(api: String?, response: ApiResponse) {
        if (response is SuccessResult) {
            when (api) {

                "GET_REGISTRATION_FORM" -> {
                    val data = response.data
                    // Data of any other type is dropped, leaving registrationForm unchanged.
                    if (data is RegistrationFormData) {
                        registrationForm.value = data
                    }
                }

                "ADD_NEW_ACCOUNT_URL" -> {
                    addNewAccountUrl.value = response.data as String
                }

                "SET_CUSTOMER_REGISTRATION" -> {
                    val registration = response.data as String
                    customerRegistration.value = registration
                }

                "USERNAME_AVAILABLE_TAG" ->{
                    usernameAvailable.value = response.data as Boolean
                }

                "CREATE_OTP_FOR_AUTHENTICATION" ->{
                    otpForAuthentication.value = response.data as String
                }
                "RESEND_OTP_FOR_AUTHENTICATION" ->{
                    resendOtp.value = response.data as String
                }

                "VERIFY_OTP_FOR_AUTHENTICATION" ->{
                    verifyOtp.value = response.data as Boolean
                }

                "VALIDATE_USER_ACCOUNT" ->{
                    validateUserData.value = response.data as AccountInfo
                }

            }
        } else if (response is ErrorResult) {
            // The tag is kept with the error so that a single observer of liveData can tell which
            // request failed.
            liveData.value = ErrorDetails(
                api,
                response.errMessage,
                response.errorCode,
                apiErrorMessage = response.apiErrorMessage
            )
        }
    }

    /**
     * The sender of the registration form's own requests: the same one as getApi.
     */
    val repository: SinglePageRegistrationApi
        get() = getApi()

    fun getApi(): SinglePageRegistrationApi {
        // The cast holds because lazyApi was built with kind 2, which ProviderLambda maps to
        // SinglePageRegistrationApi.
        return lazyApi.get() as SinglePageRegistrationApi
    }


    /**
     * Sends CustomerType as a string, along with the current language code and IsAccount. Any
     * non-zero isDigitalAccount, such as 2 or -1, becomes IsAccount 1. The form arrives in
     * onResult under GET_REGISTRATION_FORM.
     */
    fun fetchRegistrationForm(customerType: Int, isDigitalAccount: Int) {
        val api = getApi()
        val params = HashMap<String, Any>()
        params["CustomerType"] = customerType.toString()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        if (isDigitalAccount == 0) {
            params["IsAccount"] = 0
        } else {
            params["IsAccount"] = 1
        }
        api.sendRequest(
            "https://api.utility.example/API/Registration/GetRegistrationForm",
            "GET_REGISTRATION_FORM",
            params
        )
    }

    /**
     * The add-account form's answers, sent as a customer registration of customerType.
     */
    fun registerAccount(
        customerType: Int,
        address1: String,
        address2: String,
        lastName: String,
        accountNumber: String,
        mobileNumber: String,
        agreeTerms: Boolean,
        emailAddress: String,
        schedulePayment: Boolean
    ) {
        val attrs = HashMap<String, Any>()
        attrs["Address1"] = address1
        attrs["Address2"] = address2
        attrs["LastName"] = lastName
        attrs["UtilityAccountNumber"] = accountNumber
        attrs["MobileNumber"] = mobileNumber
        attrs["AgreeTerms"] = agreeTerms
        attrs["EmailID"] = emailAddress
        attrs["SchedulePayment"] = schedulePayment
        setCustomerRegistration(attrs, customerType, false)
    }

    /**
     * Builds the full registration body in layers: blank name fields first, then device info, then
     * every entry of mainAttrs, and finally fixed authentication and login flags.
     */
    fun setCustomerRegistration(mainAttrs: HashMap<String, Any>, customerType: Int, cancel: Boolean) {
        val api = getApi()
        val params = HashMap<String, Any>()
        val accountParams = HashMap<String, String>()
        val accountHeaders = HashMap<String, String>()
        params["CustomerType"] = customerType.toString()
        params["FirstName"] = ""
        params["MiddleName"] = ""
        params["UserName"] = ""
        params.putAll(AppUtils.getDeviceInfoMap())
        // Because mainAttrs is copied after the defaults and device info, a key in it such as
        // FirstName replaces the blank default.
        for ((key, value) in mainAttrs) {
            // When present, the utility account number is also copied in string form into
            // accountParams and accountHeaders, which sendRequest receives alongside the body.
            // Other keys go only into params.
            if (key == "UtilityAccountNumber") {
                accountParams[key] = value.toString()
                accountHeaders[key] = value.toString()
            }
            params[key] = value
        }
        // These are set after the loop, so they always take these values, even if mainAttrs held
        // the same keys.
        params["CreateAuthCode"] = false
        params["ResendAuthCode"] = false
        params["VerifyAuthCode"] = false
        params["Token"] = ""
        params["AuthenticationType"] = 0
        params["IsForgotUsername"] = false
        params["ContactType"] = 2
        params["LoginMode"] = "1"
        api.sendRequest(
            "https://api.utility.example/API/Registration/SetCustomerRegistration",
            "SET_CUSTOMER_REGISTRATION",
            params,
            null,
            null,
            false,
            accountHeaders,
            accountParams,
            cancel
        )
    }
}
