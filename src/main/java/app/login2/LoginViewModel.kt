/*
 * Publishes login-related API results by tag into LiveData fields and sends the site-status
 * request, whose reply comes back here under GET_MAINTAINANCE_TAG. Success data is cast to the
 * type each field holds, and errors are forwarded as ErrorDetails unless their tag is IPIFY_TAG.
 */
package app.login2

import app.api.ApiRequestSender.Companion.sendWithFiles
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.login.UserSettingsApiClient
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api3.ApiClient
import app.maintenance.AuthConfig
import app.maintenance.MaintenanceInfo
import app.util.StringUtils
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

class LoginViewModel : BaseViewModel() {
    val repository by lazy { UserSettingsApiClient(this) }
    private val secondaryClient by lazy { ApiClient(this) }

    val loginAuth = MutableLiveData<AuthConfig>()
    val maintainanceData = MutableLiveData<MaintenanceInfo>()
    val serviceAddresses = MutableLiveData<ArrayList<ServiceAddress>>()
    val outageCount = MutableLiveData<Int>()
    val supportedLanguages = MutableLiveData<Boolean>()
    override fun onResult(
        tag: String?,
        result: ApiResponse?
    ) {
        when (result) {
            is SuccessResult -> {
                when (tag) {
                    "LOGIN_AUTH_TAG" -> {
                        loginAuth.value = result.data as AuthConfig
                    }

                    "GET_MAINTAINANCE_TAG" -> {
                        maintainanceData.value = result.data as MaintenanceInfo
                    }

                    "OUTAGE_COUNT_TAG" -> {
                        // A null or non-Int payload throws here instead of being published.
                        outageCount.value = result.data as Int
                    }

                    "SUPPORTED_LANGUAGES" -> {
                        // Only the fact that a list arrived is kept: any List sets true whatever
                        // its contents, and any other type leaves the value untouched.
                        if (result.data is List<*>)
                            supportedLanguages.value = true
                    }
                    "GET_ACCOUNT_ADDRESS_TAG" ->{
                        serviceAddresses.value = result.data as ArrayList<ServiceAddress>
                    }
                }
            }
            is ErrorResult -> {
                // Failures under IPIFY_TAG are swallowed, so observers of liveData never see them.
                if ("IPIFY_TAG" != tag) {
                    liveData.value = ErrorDetails(tag, result.errMessage, result.errorCode)
                }

            }
        }

    }

    fun requestSiteStatus(offSet: String?) {
        val headers = HashMap<String, String?>()
        // Example: requestSiteStatus(null) sends offset=-330, while requestSiteStatus("60") sends
        // offset=60 unchanged.
        val offset = if (StringUtils.isNullOrEmpty(offSet)) {
            "-330"
        } else offSet
        headers["offset"] = offset
        // The tag passed here routes the reply to maintainanceData through onResult above.
        repository.sendWithFiles(
            "https://portal.example/API/UserLogin/GetSiteStatus",
            "GET_MAINTAINANCE_TAG",
            headers,
        )
    }
}
