/*
 * Sends logout, contact, app-rating, user-ID and security-question requests through a ProfileApi
 * and turns the replies into LiveData for screens. Each send method builds a parameter map and
 * calls sendWithFiles with a fixed request tag. onResult receives a response together with a
 * request tag and routes a success to the LiveData for that tag. A failure for any tag goes to the
 * liveData inherited from BaseViewModel instead. The api comes from a LazyProvider whose factory
 * builds a ProfileApi bound to this view model.
 */
package app.profile.viewmodel

import android.os.Build
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.account.request.ProfileApi
import app.config3.PreferenceHelper
import app.core.base.LazyProvider
import app.profile.UserDetail
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty
import app.config.AppConfig
import app.profile.ProfileData
import com.pelnelio.scm.module.my_profile.model.UserData
import app.api.ApiRequestSender.Companion.sendWithFiles

class ProfileViewModel : BaseViewModel() {
    /**
     * Index 1 makes the factory build a ProfileApi, which the api getter casts to; index 0 builds
     * a DataSource.
     */
    private val apiLazy = LazyProvider(ViewModelFactoryLambda(this, 1))
    private val secondaryApiLazy = LazyProvider(ViewModelFactoryLambda(this, 0))
    /**
     * The cast holds only while apiLazy's factory uses index 1; with index 0 the factory returns a
     * DataSource and this getter would throw ClassCastException.
     */
    val api: ProfileApi get() = apiLazy.get() as ProfileApi

    /** The sender of the profile requests that screens post themselves. */
    val repository: ProfileApi get() = api

    /**
     * One LiveData per request tag. onResult sets each one only for a SuccessResult with that tag,
     * so observers of these fields never see failures, which go to liveData.
     */
    val profileLiveData = MutableLiveData<ProfileData>()
    val usernameAvailableLiveData = MutableLiveData<String>()
    val usernameLiveData = MutableLiveData<String>()
    val passwordLiveData = MutableLiveData<String>()
    val phoneEmailLiveData = MutableLiveData<String>()
    val securityQuestionLiveData = MutableLiveData<String>()
    val nameLiveData = MutableLiveData<Boolean>()
    val primaryEmailLiveData = MutableLiveData<String>()
    val mailCountLiveData = MutableLiveData<Int>()
    val ratingLiveData = MutableLiveData<AppConfig>()
    val ratingTextLiveData = MutableLiveData<String>()
    val profileUpdateLiveData = MutableLiveData<String>()
    val personalInfoLiveData = MutableLiveData<UserData>()
    val forgetMeLiveData = MutableLiveData<String>()
    val logoutLiveData = MutableLiveData<String>()

    /**
     * Sends an empty parameter map; the reply reaches logoutLiveData only if its payload is a
     * String.
     */
    fun logout() {
        api.run {
            sendWithFiles(
                "https://api.example/API/UserLogin/Logout",
                "LOGOUT_TAG",
                HashMap()
            )
        }
    }

    fun setPhoneAndEmail(userDetail: UserDetail,
        primaryPhone: String,
        secondaryPhone: String,
        email: String,
        altEmail: String,
        mobilePhoneType: Int = 1,
        homePhoneType: Int = 1,
        password: String = "",
        chkboxVal:Boolean, chkboxVar:String
    ) {

        api.run {
            // token is the cached login token after trimOrEmpty, which yields an empty string when
            // no login is cached.
            val params: MutableMap<String, Any?> = hashMapOf(
                "EmailId" to email,
                "EmailIdUpdate" to 0,
                "MobilePhoneType" to mobilePhoneType,
                "CustomerNo" to userDetail.customerNo,
                "MobilePhone" to primaryPhone,
                "AccountNumber" to userDetail.accountNumber,
                "LanguageCode" to AppUtils2.getLanguageCode(),
                "AlternateEmailID" to altEmail,
                "HomePhone" to secondaryPhone,
                "UserID" to userDetail.userId,
                "UtilityAccountNumber" to userDetail.utilityAccountNumber,
                "HomePhoneType" to homePhoneType,
                "UtilityID" to 0,
                "chkboxVar" to chkboxVar,
                "chkboxVal" to chkboxVal,
                "token" to SessionManager.getCachedLoginData()?.loginToken.trimOrEmpty(),
            )

            // Password is added only when non-empty, so the default leaves the key out of the
            // request rather than sending a blank value.
            if (password.isNotEmpty()) {
                params["Password"] = password
            }

            // AutoSyncChk is always sent as false, whatever chkboxVal and chkboxVar hold.
            params["AutoSyncChk"] = false

            sendWithFiles(
                "https://api.example/API/Account/SetMyAccountProfile",
                "SET_PHONE_EMAIL_TAG",
                params
            )
        }
    }

    fun setAppRating(userId: String, rating: String, Comment: String, ScreenName: String) {

        api.run {
            // DeviceName joins Build.MANUFACTURER and Build.MODEL with a single space, and
            // PlatForm is fixed to Android; the other values are passed as given.
            val params: MutableMap<String, Any?> = hashMapOf(
                "UserId" to userId,
                "rating" to rating,
                "Comment" to Comment,
                "DeviceName" to "${Build.MANUFACTURER} ${Build.MODEL}",
                "PlatForm" to "Android",
                "ScreenName" to ScreenName
            )

            sendWithFiles(
                "https://api.example/API/User/SetAppRating",
                "SET_RATING_TAG", params
            )
        }
    }

    fun updateUserId(userId: String, userName: String, password: String) {

        api.run {
            // The old ID is read from the secure preference loginid, falling back to an empty
            // string when nothing is stored; the new ID is the userName argument.
            val oldUserId = PreferenceHelper.getSecurePreference("loginid", "")
            // With no service address, UtilityAccountNumber becomes an empty string and
            // AccountNumber becomes the trimOrEmpty result of null.
            val params: MutableMap<String, Any?> = hashMapOf(
                "LanguageCode" to AppUtils2.getLanguageCode(),
                "NewUserId" to userName,
                "OldUserId" to oldUserId,
                "UserID" to userId,
                "Password" to password,
                "UtilityId" to 0,
                "UtilityAccountNumber" to (SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""),
                "AccountNumber" to SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
            )

            sendWithFiles(
                "https://api.example/API/UserLogin/UpdateUserIdNet",
                "SET_USERNAME_TAG",
                params
            )
        }
    }

    /**
     * Posts to the same profile endpoint as setPhoneAndEmail but under its own tag, so the reply
     * lands in securityQuestionLiveData. Contact fields are taken unchanged from userDetail, and
     * only the two question IDs and answers come from the arguments.
     */
    fun updateSecurityQuestion(userDetail: UserDetail, securityQuestionId: String, hintAns: String, securityQuestionId2: String, hintAns2: String) {
        api.run {
            sendWithFiles(
                "https://api.example/API/Account/SetMyAccountProfile",
                "UPDATE_SECURITY_QUESTION_TAG",
                hashMapOf(
                    "EmailId" to userDetail.emailId,
                    "EmailIdUpdate" to 0,
                    "MobilePhoneType" to userDetail.mobilePhoneType,
                    "CustomerNo" to userDetail.customerNo,
                    "MobilePhone" to userDetail.mobilePhone,
                    "AccountNumber" to userDetail.accountNumber,
                    "SecurityQuestionId" to securityQuestionId,
                    "LanguageCode" to AppUtils2.getLanguageCode(),
                    "AlternateEmailID" to userDetail.alternateEmailId,
                    "HomePhone" to userDetail.homePhone,
                    "HintsAns" to hintAns,
                    "HintsAns2" to hintAns2,
                    "UserID" to userDetail.userId,
                    "UtilityAccountNumber" to userDetail.utilityAccountNumber,
                    "SecurityQuestionId2" to securityQuestionId2,
                    "HomePhoneType" to userDetail.homePhoneType,
                    "UtilityID" to 0,
                    "token" to SessionManager.getCachedLoginData()?.loginToken.trimOrEmpty(),
                )
            )
        }
    }

    /**
     * The tag selects the LiveData, so a tag with no branch is ignored on success. A response that
     * is neither SuccessResult nor ErrorResult changes nothing.
     */
    override fun onResult(requestTag: String?, response: ApiResponse) {
        if (response is SuccessResult) {
            when (requestTag) {
                "SET_RATING_TAG" -> {
                    // Both rating tags store the AppConfig JSON under the same preference key, so
                    // the latest reply of either kind replaces the earlier one.
                    PreferenceHelper.setPreference("com.pelnelio.scm_mobile.APP_RATING_DATA", (response.data as AppConfig).json.toString())
                    // setValue must run on the main thread. The SET branch posts the AppConfig
                    // object, while the GET branch posts only its JSON text.
                    ratingLiveData.setValue(response.data)
                }

                "GET_RATING_TAG" -> {
                    PreferenceHelper.setPreference("com.pelnelio.scm_mobile.APP_RATING_DATA", (response.data as AppConfig).json.toString())
                    ratingTextLiveData.setValue(response.data.json.toString())
                }
                "GET_USER_DETAIL_BY_ID_TAG" -> {
                    // Branches that test with is drop a payload of another type without notice.
                    // Branches that cast with as throw ClassCastException instead.
                    if(response.data is ProfileData){
                        profileLiveData.setValue(response.data)
                    }
                }
                "SET_USERNAME_TAG" -> {
                    usernameLiveData.setValue(response.data as String)
                }
                "SET_PASSWORD_TAG" -> {
                    passwordLiveData.setValue(response.data as String)
                }
                "SET_PHONE_EMAIL_TAG" -> {
                    phoneEmailLiveData.setValue(response.data as String)
                }
                "UPDATE_SECURITY_QUESTION_TAG" -> {
                    securityQuestionLiveData.setValue(response.data as String)
                }
                "SET_NAME_TAG" -> {
                    nameLiveData.setValue(response.data as Boolean)
                }
                "UPDATE_PRIMARY_EMAIL_TAG" -> {
                    primaryEmailLiveData.setValue(response.data as String)
                }
                "GET_MAIL_COUNT_TAG" -> {
                    // The mail count payload must be an Int; a String such as "3" would throw here
                    // rather than being parsed.
                    mailCountLiveData.setValue(response.data as Int)
                }
                "TAG_FORGET_ME" -> {
                    if(response.data is String)
                    forgetMeLiveData.setValue(response.data)
                }
                "UPDATE_USER_PROFILE_TAG" -> {
                    profileUpdateLiveData.setValue(response.data as String)
                }
                "USERNAME_AVAILABLE_TAG" -> {
                    usernameAvailableLiveData.setValue(response.data as String)
                }
                "LOGOUT_TAG" -> {
                    if(response.data is String)
                    logoutLiveData.setValue(response.data)
                }
                "TAG_PERSONAL_INFO" ->{
                    if(response.data is UserData)
                    personalInfoLiveData.setValue(response.data)
                }
                else -> {}
            }
        } else if (response is ErrorResult) {
            // Every failure becomes an ErrorDetails carrying its request tag, message and error
            // code, so observers can tell which request failed.
            liveData.setValue(
                ErrorDetails(
                    requestTag,
                    response.errMessage,
                    response.errorCode
                )
            )

        }
    }
}
