/*
 * Holds account-screen state as LiveData fields that are filled from API callbacks. Each request
 * is sent through ApiRequestSender with a string tag, and onResult uses that tag to pick which
 * LiveData receives the response data. Repositories come from LazyProvider lambdas that pass this
 * view model as their argument. A failed result for any tag goes to the inherited liveData as
 * ErrorDetails. In this class, loadStates is the method that starts a request, and its tag leads
 * onResult to fill stateListLiveData.
 */
package app.account

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.login.UserSettingsApiClient
import api.mailing.AccountRepository
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api.ApiRequestSender
import app.core.base.LazyProvider
import app.registration2.SinglePageRegistrationApi
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import accountinfo.StateInfo
import com.pelnelio.scm.module.switch_account.model.AccountOverview

class AccountViewModel : BaseViewModel() {
    /**
     * loadStates casts the provider's result to AccountRepository, so this lambda must keep
     * returning that type or the cast throws.
     */
    val stateListProvider = LazyProvider { AccountRepository(this) }


    private val registrationApiProvider = LazyProvider { SinglePageRegistrationApi(this) }

    val addressProvider = LazyProvider { UserSettingsApiClient(this) }
    private val nickNameLiveData = MutableLiveData<String?>()


    private val defaultServiceAddressLiveData = MutableLiveData<String?>()

    val mailingAddressLiveData = MutableLiveData<String?>()


    private val linkAccountLiveData = MutableLiveData<Boolean?>()

    private val deleteAccountLiveData = MutableLiveData<Boolean?>()

    val accountAddressesLiveData = MutableLiveData<ArrayList<ServiceAddress>?>()
    /**
     * Returns the same object as accountAddressesLiveData, so anything set or observed through
     * either name is shared.
     */
    val accountAddresses: MutableLiveData<ArrayList<ServiceAddress>?> get() = accountAddressesLiveData

    private val validateAccountLiveData = MutableLiveData<String?>()

    private val accountOverviewLiveData = MutableLiveData<AccountOverview?>()

    val stateListLiveData = MutableLiveData<ArrayList<StateInfo>?>()
    /**
     * Same object as stateListLiveData. Observers here receive the state list that loadStates
     * requests.
     */
    val stateList: MutableLiveData<ArrayList<StateInfo>?> get() = stateListLiveData


    /**
     * On success, the tag picks the branch. A matching tag only sets its LiveData when the data
     * has the expected type, so data of another type is dropped with no signal. Tags not listed
     * fall to else and change nothing. For example, tag "DELETE_ACCOUNT" with data true sets
     * deleteAccountLiveData to true.
     */
    override fun onResult(tag: String?, response: ApiResponse) {

        when (response) {
            is SuccessResult -> {
                when (tag) {
                    "GET_ACCOUNT_BY_ID" -> {
                        (response.data as? AccountOverview)?.let {
                            // setValue, not postValue, is used here, so LiveData requires onResult
                            // to run on the main thread.
                            accountOverviewLiveData.setValue(it)
                        }
                        return
                    }

                    "GET_ACCOUNT_ADDRESS_TAG" -> {
                        (response.data as? ArrayList<ServiceAddress>)?.let {
                            accountAddressesLiveData.setValue(it)
                        }
                        return
                    }

                    "POST_NICK_NAME" -> {
                        (response.data as? String)?.let {
                            nickNameLiveData.setValue(it)
                        }
                        return
                    }

                    "PUT_DEFAULT_SERVICE_ADDRESS" -> {
                        (response.data as? String)?.let {
                            defaultServiceAddressLiveData.setValue(it)
                        }
                        return
                    }

                    "GET_STATE_LIST_FOR_MAILING" -> {

                        stateListLiveData.setValue(response.data as ArrayList<StateInfo>)
                        return
                    }


                    "PUT_MAILING_ADDRESS" -> {
                        (response.data as? String)?.let {
                            mailingAddressLiveData.setValue(it)
                        }
                        return
                    }

                    "VALIDATE_USER_ACCOUNT" -> {

                        validateAccountLiveData.setValue(response.data as String)
                        return
                    }

                    "LINK_ACCOUNT" -> {
                        (response.data as? Boolean)?.let {
                            linkAccountLiveData.setValue(it)
                        }
                        return
                    }

                    "DELETE_ACCOUNT" -> {
                        (response.data as? Boolean)?.let {
                            deleteAccountLiveData.setValue(it)
                        }
                        return
                    }

                    else -> {}
                }
            }


            is ErrorResult -> {
                // Every failure, whatever its tag, goes to this one inherited LiveData. The tag is
                // kept inside ErrorDetails so observers can tell which request failed.
                liveData.setValue(ErrorDetails(tag, response.errMessage, response.errorCode))


            }
        }


    }




    /**
     * Sends a body holding only UserID under the tag GET_STATE_LIST_FOR_MAILING, which onResult
     * routes into stateListLiveData.
     */
    fun loadStates(userId: String) {
        val apiRepository = stateListProvider.get() as AccountRepository


        val requestBody = HashMap<String, Any?>().apply {
            put("UserID", userId)
        }


        ApiRequestSender.send(
            apiRepository = apiRepository,
            url = "https://api.portal.example/API/Account/LoadState",
            tag = "GET_STATE_LIST_FOR_MAILING",
            body = requestBody,
        )


    }


}
