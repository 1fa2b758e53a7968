package app.billing5

import com.pelnelio.scm.module.billing.model.PrePaidPaymentSummaryData
import org.json.JSONObject

/**
 * Reads one Table1 row of the prepaid payment details response ("GET_PAYMENT_DETAILS_PREPAID")
 * into the payment summary row the billing history lists under its payments tab.
 */
object PrepaidPaymentParser {

    /** The summary model carries no fields yet, so each row gives one summary entry. */
    @JvmStatic
    fun fromJson(row: JSONObject): PrePaidPaymentSummaryData = PrePaidPaymentSummaryData()
}
