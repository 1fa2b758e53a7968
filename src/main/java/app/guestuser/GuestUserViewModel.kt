/*
 * Turns guest-user API responses into LiveData that screens can observe, and sends the
 * revoke-access request. The ModuleViewModel service is built with this view model and is fetched
 * through getService. onResult maps each namespace string to exactly one LiveData field. Errors
 * from every namespace go to the shared liveData from BaseViewModel as ErrorDetails, so observers
 * tell failures apart by the namespace carried inside.
 */
package app.guestuser

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.core.base.LazyProvider
import app.module.viewmodel.ModuleViewModel
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import java.util.HashMap

class GuestUserViewModel : BaseViewModel() {
    private val serviceProvider = LazyProvider {
        ModuleViewModel(this)
    }
    val guestUsersLiveData = MutableLiveData<Any?>()
    val inviteGuestUserLiveData = MutableLiveData<String?>()
    val updateTagLiveData = MutableLiveData<String?>()
    val revokeGuestUserLiveData = MutableLiveData<String?>()
    val resendInvitationLiveData = MutableLiveData<String?>()
    val accountListLiveData = MutableLiveData<ArrayList<*>?>()
    val userRoleLiveData = MutableLiveData<ArrayList<*>?>()

    override fun onResult(nameSpace: String?, output: ApiResponse) {
        // Setting LiveData.value must run on the main thread. A success whose data has an
        // unexpected type, or whose namespace has no case here, changes no LiveData and posts no
        // error.
        when (output) {
            is SuccessResult ->

                when (nameSpace) {
                    "GET_GUEST_USERS_TAG" -> {
                        // guestUsersLiveData is typed Any?, so this List check is the only check
                        // on what it holds.
                        if (output.data is List<*>)
                            guestUsersLiveData.value = output.data
                    }

                    "UPDATE_GUEST_USER_TAG" -> {
                        if (output.data is String)
                            updateTagLiveData.value = output.data
                    }

                    "REVOKE_GUEST_USER" -> {
                        if (output.data is String)
                            revokeGuestUserLiveData.value = output.data
                    }

                    "RESEND_INVITATION" -> {
                        if (output.data is String)
                            resendInvitationLiveData.value = output.data
                    }

                    "ACCOUNT_LIST" -> {
                        if (output.data is ArrayList<*>)
                            accountListLiveData.value = output.data
                    }

                    "USER_ROLE" -> {
                        if (output.data is ArrayList<*>)
                            userRoleLiveData.value = output.data
                    }

                    "INVITE_GUEST_USER" -> {
                        if (output.data is String)
                            inviteGuestUserLiveData.value = output.data
                    }
                }

            is ErrorResult -> {
                // The namespace travels with the message and code, so one error observer can tell
                // which request failed.
                liveData.value =
                    ErrorDetails(nameSpace, output.errMessage, output.errorCode)
            }
        }
    }

    fun getService() = serviceProvider.get() as ModuleViewModel

    /**
     * The request is keyed by requestId and roleId, and the current user id and language code are
     * added to it. The answer is routed under REVOKE_GUEST_USER to revokeGuestUserLiveData on
     * success, or to liveData on error.
     */
    fun revokeGuestUserAccess(roleId: Int, requestId: Long) {
        val service = getService()
        val params = HashMap<String, Any?>()
        params["RequestID"] = requestId
        params["UserID"] = SessionManager.getUserId()
        params["RoleID"] = roleId
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        service.sendRequest(
            "https://portal.example/API/Account/RevokeGuestUserAccess",
            "REVOKE_GUEST_USER",
            params
        )
    }
}
