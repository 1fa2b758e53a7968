package app.outage4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.x0_2
import api.base.ErrorDetails
import api.client.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import com.pelnelio.scm.module.outage.model.CurrentOutageResponse
import com.pelnelio.scm.module.outage.model.OutageCountyZipData
import com.pelnelio.scm.module.outage.model.PlannedOutageResponse

public class OutageViewModel : BaseViewModel() {
    private val repository by lazy(x0_2(this, 28))
    public val currentOutageData = MutableLiveData<CurrentOutageResponse>()
    public val plannedOutageData = MutableLiveData<PlannedOutageResponse>()
    public val countyData = MutableLiveData<ArrayList<OutageCountyZipData>>()
    public val zipcodeData = MutableLiveData<ArrayList<OutageCountyZipData>>()

    /**
     * Each success tag feeds one LiveData. A null or unknown tag is ignored on success, but errors
     * are always forwarded.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResult(tag: String?, response: ApiResponse) {
        if (response is SuccessResult<*>) {
            if (tag != null) {
                // Each cast relies on the tag matching the data type. A mismatch throws
                // ClassCastException.
                when (tag) {
                    "OUTAGE_CURRENT_TAG" ->
                        currentOutageData.j(response.data as CurrentOutageResponse)
                    "OUTAGE_PLANNED_TAG" ->
                        plannedOutageData.j(response.data as PlannedOutageResponse)
                    "OUTAGE_COUNTRY_TAG" ->
                        countyData.j(response.data as ArrayList<OutageCountyZipData>)
                    "OUTAGE_ZIPCODE_TAG" ->
                        zipcodeData.j(response.data as ArrayList<OutageCountyZipData>)
                }
            }
        } else if (response is ErrorResult<*>) {
            // The tag is kept, even when null, so observers can tell which request failed.
            this.liveData.j(ErrorDetails(tag, response.errMessage, response.message))
        }
    }

}
