/*
 * Loads the list of payment locations and reports whether a given point is near one of them.
 * fetchPaymentLocation sends a tagged request through the lazily built BillingFetcher. onResult
 * posts the reply to paymentLocationLiveData and sends errors with any tag to the inherited
 * liveData. nearbyCheck hands the work to NearbyCheckLambda, which writes locationData. Observers
 * read that value through locationResult.
 */
package app.billing3

import app.ui.util.SessionManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.wrapper.BillingFetcher
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.billing.PaymentLocation
import app.billing.PaymentLocationData
import app.config3.PreferenceHelper
import app.core.base.LazyProvider
import app.util.StringUtils
import app.ui.util.AppUtils
import com.google.android.gms.maps.model.LatLng

class PaymentLocationViewModel : BaseViewModel() {
    private val repository = LazyProvider { BillingFetcher(this) }
    val paymentLocationLiveData = MutableLiveData<PaymentLocationData?>()
    /**
     * Kept public and mutable because NearbyCheckLambda writes to it directly. locationResult
     * exposes it read-only.
     */
    val locationData = MutableLiveData<Boolean?>()
    val locationResult: LiveData<Boolean?>
        get() = locationData
    override fun onResult(event: String?, response: ApiResponse) {
        when (response) {
            is SuccessResult ->                 when (event) {
                "PAYMENT_LOCATION" -> {
                    val data = response.data
                    // A success that carries any other type, or null, is dropped and nothing is
                    // posted.
                    if (data is PaymentLocationData) {
                        paymentLocationLiveData.setValue(data)
                    }
                }
            }
            is ErrorResult -> liveData.setValue(
                ErrorDetails(
                    event,
                    response.errMessage,
                    response.errorCode
                )
            )
        }
    }
    /**
     * Tells locationResult whether any of the locations lies near the given place.
     */
    fun nearbyCheck(locations: List<PaymentLocation>?, location: LatLng) {
        NearbyCheckLambda(locations, this, location).check()
    }

    fun fetchPaymentLocation() {
        val fetcher = repository.get()
        val params = StringUtils.newParamMap(fetcher)
        params["LanguageCode"] = AppUtils.getLanguageCode()
        // IsPreLogin inverts the stored login flag: a true flag sends "0", and anything else sends
        // "1".
        if (PreferenceHelper.getBooleanPreference("com.pelnelio.scm.isLogin")) {
            params["IsPreLogin"] = "0"
        } else {
            params["IsPreLogin"] = "1"
        }
        // The user ID is sent whether or not the user is logged in, under the key "Userid" with
        // exactly this casing.
        params["Userid"] = SessionManager.getEncryptedUserId()
        fetcher.sendWithFiles(
            apiUrl = "https://api.example/API/Billing/GetPaymentLocation",
            tag = "PAYMENT_LOCATION",
            params,
        )
    }
}
