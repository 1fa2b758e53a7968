/*
 * Receives tagged API responses and republishes each success as a typed LiveData value for
 * observers, while failures go to the shared liveData from BaseViewModel as ErrorDetails. The
 * three lazily created clients each get this view model at construction, and none is built until
 * it is first accessed.
 */
package app.efficiency

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.billreport.ReportCallbackHandler
import app.faq3.AlternateFaqSource
import app.model2.MapOverlayConfig
import app.parse.NeighbourCompareClient
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import model.parcel.CurrentUsageData
import model.parcel.EfficiencyResult

class EfficiencyViewModel : BaseViewModel() {
    val service by lazy { ReportCallbackHandler(this) }
    val neighbourClient by lazy { NeighbourCompareClient(this) }
    private val faqSource by lazy { AlternateFaqSource(this) }

    val billData = MutableLiveData<CurrentUsageData>()
    val compareData = MutableLiveData<MapOverlayConfig>()
    val waysToSave = MutableLiveData<ArrayList<WaysToSaveData>>()
    val homeReport = MutableLiveData<EfficiencyResult>()

    override fun onResult(tag: String?, result: ApiResponse?) {
        // A null result matches neither branch, so nothing is published.
        when (result) {
            is SuccessResult -> {
                // Tags outside these four are dropped silently, and each cast throws
                // ClassCastException when the data has another type.
                when (tag) {
                    "GET_BILL_DATA" -> {
                        billData.value = result.data as CurrentUsageData
                    }
                    "GET_COMPARE" -> {
                        compareData.value = result.data as MapOverlayConfig
                    }
                    "GET_EFFICIENCY" -> {
                        waysToSave.value = result.data as ArrayList<WaysToSaveData>
                    }
                    "GET_ENERGY_EFFICIENCY_REPORT" -> {
                        homeReport.value = result.data as EfficiencyResult
                    }
                }
            }
            is ErrorResult -> {
                // LiveData.value may only be set on the main thread, which holds for every branch
                // in this method.
                liveData.value = ErrorDetails(tag, result.errMessage, result.errorCode)
            }
        }
    }
}
