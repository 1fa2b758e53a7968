/*
 * Receives outage API results by tag and publishes each success to the LiveData matching that tag.
 * Failures go to the shared error LiveData with the tag, message and codes.
 */
package app.outage4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.x0_2
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.outage.ItemList
import app.outage.OutageSummary
import app.outage.OutageItemList

public class OutageViewModel : BaseViewModel() {
    private val repository by lazy(x0_2(this, 28))

    /**
     * The outage files' sender, built on first use; its answers come back through onResult.
     */
    public val responseBus: Lazy<OutageApiClient> = lazy { OutageApiClient(this) }
    public val currentOutageData = MutableLiveData<ItemList>()
    public val plannedOutageData = MutableLiveData<OutageItemList>()
    public val countyData = MutableLiveData<ArrayList<OutageSummary>>()
    public val zipcodeData = MutableLiveData<ArrayList<OutageSummary>>()

    @Suppress("UNCHECKED_CAST")
    override fun onResult(tag: String?, response: ApiResponse) {
        // LiveData.setValue must run on the main thread, so onResult has to be called there.
        if (response is SuccessResult) {
            if (tag != null) {
                // A success with a null or unlisted tag is dropped silently, and response kinds
                // other than success and error are ignored.
                when (tag) {
                    "OUTAGE_CURRENT_TAG" ->
                        currentOutageData.setValue(response.data as ItemList)
                    "OUTAGE_PLANNED_TAG" ->
                        plannedOutageData.setValue(response.data as OutageItemList)
                    "OUTAGE_COUNTRY_TAG" ->
                        countyData.setValue(response.data as ArrayList<OutageSummary>)
                    "OUTAGE_ZIPCODE_TAG" ->
                        zipcodeData.setValue(response.data as ArrayList<OutageSummary>)
                }
            }
        } else if (response is ErrorResult) {
            // Errors are not split by tag, so observers tell failed requests apart by the tag
            // stored in ErrorDetails.
            this.liveData.setValue(ErrorDetails(tag, response.errMessage, response.errorCode, apiErrorMessage = response.apiErrorMessage))
        }
    }

}
