/*
 * Sends account-profile requests and publishes the replies through LiveData fields. Each request
 * method builds a parameter map that includes the current language code. It passes that map, an
 * endpoint and a string tag to ApiRequestSender.sendWithFiles, using the DataSource created on
 * demand. The reply comes back to onResult with the same tag, which chooses the LiveData to set.
 * Errors for any tag go to the inherited liveData as ErrorDetails that carry the tag.
 */
package app.accountinfo

import accountinfo.AccountInformationBundle
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.login.UserSettingsApiClient
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.account.request.ProfileApi
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.ui.util.AppUtils2
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import accountinfo.ProfileSettings
import accountinfo.PaperlessUpdateResult
import datasource.DataSource

/**
 * onResult casts response data to generic ArrayList types, which cannot be checked at runtime,
 * hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
class AccountProfileViewModel : BaseViewModel() {

    /**
     * Each client is wrapped in a LazyProvider, and its factory passes this ViewModel to the
     * client's constructor.
     */
    private val apiServiceLazy: LazyProvider<DataSource> =
        LazyProvider<DataSource> { DataSource(this) }
    val secondaryApiLazy: LazyProvider<UserSettingsApiClient> =
        LazyProvider<UserSettingsApiClient> { UserSettingsApiClient(this) }
    private val profileApiLazy: LazyProvider<ProfileApi> = LazyProvider { ProfileApi(this) }
    /**
     * Calls get() on the provider on every access, rather than caching the result in a field here.
     */
    val apiService: DataSource get() = apiServiceLazy.get()

    val customerInfoResult = MutableLiveData<AccountInformationBundle>()
    private val spareResult = MutableLiveData<Any>()
    val deleteAccountResult = MutableLiveData<String>()
    val profileUpdateResult = MutableLiveData<String>()
    val emailPhoneResult = MutableLiveData<String>()
    val defaultAccountResult = MutableLiveData<Any>()
    val addressResult = MutableLiveData<ArrayList<ServiceAddress>>()
    val accountSettingResult = MutableLiveData<ArrayList<ProfileSettings>>()
    val addressProfileResult = MutableLiveData<ArrayList<PaperlessUpdateResult>>()
    val templateIdResult = MutableLiveData<String>()

    /**
     * The reply arrives under UPDATE_USER_PROFILE_TAG and is published to profileUpdateResult.
     * defaultchk is sent as Mode and defaultAlert as AutoSyncChk.
     */
    fun updateUserProfile(
        defaultchk: Int, utilityaccountnumber: String, userId: String, serviceaccountNumber: String,
        emailId: String,
        phoneNumber: String,
        defaultAlert: Boolean
    ) {
        ApiRequestSender.sendWithFiles(
            apiService,
            "https://api.utility.example/API/Account/SetDefaultAccount",
            "UPDATE_USER_PROFILE_TAG",
            hashMapOf<String, Any>().apply {
                put("LanguageCode", AppUtils2.getLanguageCode())
                put("UserID", userId)
                put("AccountNumber", serviceaccountNumber)
                put("EmailID", emailId)
                put("MobilePhone", phoneNumber)
                put("AutoSyncChk", defaultAlert)
                put("Mode", defaultchk)
                put("UtilityAccountNumber", utilityaccountnumber)
            }
        )
    }

    /**
     * Uses the same tag as updateUserProfile, so its reply also lands in profileUpdateResult, and
     * an observer cannot tell which request answered. The map allows null for the preferred method
     * and the email.
     */
    fun updateBillDelivery(userId: String, utilityaccountnumber: String,
                           prefferedMethod: String?, softCopy: String?, isSelectedAllAcc: Boolean) {
        val parameters = hashMapOf<String, Any?>().apply {
            put("BillDeliveryOpt", prefferedMethod)
            put("LanguageCode", AppUtils2.getLanguageCode())
            put("IsSelectedAllAcc", isSelectedAllAcc)
            put("Utilityaccountnumber", utilityaccountnumber)
            put("EmailId_BillDelivery", softCopy)
            put("UserId", userId)
        }
        ApiRequestSender.sendWithFiles(
            apiService,
            "https://api.utility.example/API/Account/SetBillDelivery",
            "UPDATE_USER_PROFILE_TAG", parameters
        )
    }

    /**
     * The reply string is published to deleteAccountResult under DELETE_ACCOUNT_INFO_TAG.
     */
    fun deleteAccount(userId : String,serviceaccountNumber :String)
   {
        ApiRequestSender.sendWithFiles(
            apiService,
            "https://api.utility.example/API/Account/DeleteAccount",
            "DELETE_ACCOUNT_INFO_TAG",
            hashMapOf<String, Any>().apply {
                put("LanguageCode", AppUtils2.getLanguageCode())
                put("UserID", userId)
                put("AccountNumber", serviceaccountNumber)
            },
        )
    }

    /**
     * Ismobile is always 0 and IsUserProfileInfo is always true. The reply feeds
     * customerInfoResult.
     */
    fun loadCustomerInfo(
        userId: String,
        utilityaccountnumber: String,
        serviceaccountNumber: String,
        customerNO: String
    ) {
        ApiRequestSender.sendWithFiles(
            apiService,
            "https://api.utility.example/Services/Account/GetMyAccountProfile",
            "LOAD_CUSTOMER_INFO_TAG",
            hashMapOf<String, Any>().apply {
                put("Ismobile", 0)
                put("LanguageCode", AppUtils2.getLanguageCode())
                put("UserID",userId)
                put("UtilityAccountNumber",utilityaccountnumber)
                put("IsUserProfileInfo", true)
                put("AccountNumber", serviceaccountNumber)
                put("CustomerNo", customerNO)
            }
        )

    }

    /**
     * Assigning .value is LiveData.setValue, which must run on the main thread.
     */
    override fun onResult(requestId: String?, dataSourceResult: ApiResponse) {

        when (dataSourceResult) {
            is SuccessResult -> {
                when (requestId) {

                    "LOAD_CUSTOMER_INFO_TAG" -> {

                        // A success whose data is not an AccountInformationBundle is dropped, and
                        // no LiveData changes.
                        if (dataSourceResult.data is AccountInformationBundle) {
                            customerInfoResult.value =
                                dataSourceResult.data
                        }
                    }
                    "GET_TEMPLATE_ID_MY_HOME_TAG" ->{
                        // The casts in the branches below throw ClassCastException if the data has
                        // another type. A success with a tag not listed here is ignored.
                        templateIdResult.value =dataSourceResult.data as String
                    }
                    "GET_ACCOUNT_SETTING_INFO"->{
                        accountSettingResult.value = dataSourceResult.data as ArrayList<ProfileSettings>
                    }
                    "LOAD_ADDRESS_PROFILE"->{
                        addressProfileResult.value = dataSourceResult.data as ArrayList<PaperlessUpdateResult>
                    }

                    "GET_ACCOUNT_ADDRESS_TAG"-> {
                        addressResult.value = dataSourceResult.data as ArrayList<ServiceAddress>
                    }

                    "UPDATE_BIllING_ADDRESS_TAG"-> {
                        // Billing-address updates share profileUpdateResult with the two profile
                        // requests above.
                        profileUpdateResult.value = dataSourceResult.data as String
                    }

                    "UPDATE_USER_EMAIL_PHONE_TAG"-> {
                        emailPhoneResult.value = dataSourceResult.data as String
                    }

                    "DELETE_ACCOUNT_INFO_TAG"-> {
                        deleteAccountResult.value = dataSourceResult.data as String
                    }

                    "UPDATE_USER_PROFILE_TAG"-> {
                        profileUpdateResult.value = dataSourceResult.data as String
                    }


                }
            }

            is ErrorResult -> {
                // Failures for every tag go to the base class's liveData, and the request tag lets
                // observers tell which call failed.
                liveData.value =
                    ErrorDetails(
                            requestId,
                        dataSourceResult.errMessage,
                        dataSourceResult.statusCode
                    )
            }
        }

    }

}
