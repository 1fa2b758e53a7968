/*
 * Fetches a paged list of footprint locations around a coordinate and publishes the result through
 * LiveData. fetchMyFootPrint builds the request parameters from the session and its arguments,
 * then sends them with the tag GET_FOOTPRINT through the lazily created FootprintHandler. onResult
 * receives responses by tag, posts successful data to the LiveData matching that tag and posts
 * failures to the base class liveData as ErrorDetails.
 */
package efficiency.footprint

import app.core.base.LazyProvider
import app.api.ApiRequestSender.Companion.sendWithFiles
import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.footprint2.FootprintHandler
import app.ui.util.AppUtils2
import app.location.Location2
import app.location.ListHolder
import app.ui.util.SessionManager

class FootprintViewModel : BaseViewModel() {
    val footprintLiveData = MutableLiveData<ListHolder>()
    val searchFootprintLiveData = MutableLiveData<ArrayList<Location2>>()
    /**
     * Built on the first get() call, with this view model passed in.
     */
    val footprintHandler = LazyProvider { FootprintHandler(this) }

    override fun onResult(responseType: String?, result: ApiResponse) {
        when (result) {
            is SuccessResult -> {
                // A success whose tag is neither of these two posts nothing.
                if (responseType == "GET_FOOTPRINT") {
                    footprintLiveData.postValue(result.data as ListHolder)
                } else if (responseType == "SEARCH_FOOTPRINT") {
                    searchFootprintLiveData.postValue(result.data as ArrayList<Location2>)
                }
            }

            is ErrorResult -> {
                // Errors are not split by tag; the tag travels inside ErrorDetails so observers
                // can tell which request failed.
                liveData.postValue(ErrorDetails(responseType, result.errMessage, result.errorCode))
            }
        }
    }

    fun fetchMyFootPrint(latitude: Double, longitude: Double, pageNumber: Int, noOfRecords: Long) {
        val repository = footprintHandler.get()
        val params = HashMap<String, Any>()
        // With no session address, both IDs are sent as an empty string instead of being left out.
        params["UserID"] = SessionManager.getServiceAddress()?.userID ?: ""
        params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["Latitude"] = latitude
        params["Longitude"] = longitude
        // Page size is fixed at 10 and radius at 50; only position, page number and record count
        // come from the caller.
        params["pagesize"] = 10
        params["Radius"] = 50
        params["NoofRecords"] = noOfRecords
        params["pagenum"] = pageNumber
        repository.sendWithFiles(
            "https://api.portal.example/API/FootPrint/GetGPSMyFootPrint",
            "GET_FOOTPRINT",
            params
        )
    }
}
