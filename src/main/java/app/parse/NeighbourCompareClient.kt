/*
 * Sends neighbour-comparison requests for electric, gas and water usage. Each of the three methods
 * builds a parameter map from the session's current service address and the given type, and
 * derives a SegmentId. It then passes the map to sendWithDefaults with a fixed endpoint and the
 * caller's apiName. Responses are parsed by a UsageApiHandler that createParser hands out from a
 * lazily built instance.
 */
package app.parse

import api.base.ResponseParser
import api.client.BaseViewModel
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import app.params.CommonUtils
import app.api.ApiRequestSender
import app.ui.util.SessionManager
import java.util.HashMap

class NeighbourCompareClient(callback: BaseViewModel) : ApiRequestSender(callback) {
    /**
     * Kotlin's lazy calls UsageHandlerFactory once, on first access, and every later createParser
     * call returns that same UsageApiHandler.
     */
    private val handlerFactory = lazy(UsageHandlerFactory)

    override fun createParser(): ResponseParser {
        return handlerFactory.value
    }

    fun compareElectricNeighbour(apiName: String, type: String) {
        val params = HashMap<String, String>()
        val address: ServiceAddress? =
            SessionManager.getCurrentServiceAddress()
        // With no current address the request still goes out, carrying an empty PostalCode.
        val postalCode = address?.zipCode ?: ""
        // The segment is decided from the address this helper returns, not from the session
        // address read just above.
        val segmentAddress: ServiceAddress? =
            CommonUtils.putTwoAndGetServiceAddress(params, "PostalCode", postalCode, "Type", type)
        // On a nullable receiver this equals is false when the receiver is null, and the
        // comparison is case-sensitive. So only a customerType of exactly "1" gives "1"; null,
        // "01" or "2" all give "2".
        val segmentId = when (segmentAddress?.customerType.equals("1", false)) {
            true -> "1"
            else -> "2"
        }
        params["SegmentId"] = segmentId
        sendWithDefaults("https://usage-api.example/UsageAPI/api/V1/CompareElectricNeighbour", apiName, params)
    }

    /**
     * Same steps as compareElectricNeighbour; only the endpoint differs.
     */
    fun compareGasNeighbour(apiName: String, type: String) {
        val params = HashMap<String, String>()
        val address: ServiceAddress? =
            SessionManager.getCurrentServiceAddress()
        val postalCode = address?.zipCode ?: ""
        val segmentAddress: ServiceAddress? =
            CommonUtils.putTwoAndGetServiceAddress(params, "PostalCode", postalCode, "Type", type)
        val segmentId = when (segmentAddress?.customerType.equals("1", false)) {
            true -> "1"
            else -> "2"
        }
        params["SegmentId"] = segmentId
        sendWithDefaults("https://usage-api.example/UsageAPI/api/V1/CompareGasNeighbour", apiName, params)
    }

    /**
     * Same steps again, with the water endpoint.
     */
    fun compareWaterNeighbour(apiName: String, type: String) {
        val params = HashMap<String, String>()
        val address: ServiceAddress? =
            SessionManager.getCurrentServiceAddress()
        val postalCode = address?.zipCode ?: ""
        val segmentAddress: ServiceAddress? =
            CommonUtils.putTwoAndGetServiceAddress(params, "PostalCode", postalCode, "Type", type)
        val segmentId = when (segmentAddress?.customerType.equals("1", false)) {
            true -> "1"
            else -> "2"
        }
        params["SegmentId"] = segmentId
        sendWithDefaults("https://usage-api.example/UsageAPI/api/V1/CompareWaterNeighbour", apiName, params)
    }

}
