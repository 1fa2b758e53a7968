package api.wrapper

import com.pelnelio.scm.module.billing.network.CurrentBillPDFData
import org.json.JSONObject

/**
 * Reads the current bill PDF answer (GET_CURRENT_BILL_PDF); the whole object is kept as well.
 */
object BillingModule {

    @JvmStatic
    fun fromJson(json: JSONObject): CurrentBillPDFData = CurrentBillPDFData().apply {
        AccountNumber = json.optString("AccountNumber")
        UtilityAccountNumber = json.optString("UtilityAccountNumber")
        FileName = json.optString("FileName")
        BillDuration = json.optString("BillDuration")
        FilePath = json.optString("FilePath")
        jsonObject = json
    }
}
