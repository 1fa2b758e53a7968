package app.billing.parser

import app.billing.Statements
import app.billing5.CryptoJsonHelper
import com.pelnelio.scm.module.billing.model.GetAutoPayData
import org.json.JSONObject

/**
 * Reads the auto-pay rows and the bill popup details of the billing answers.
 */
object PaymentParser {

    /** One auto-pay enrolment; the screens only check whether there is any, so no field is kept. */
    @JvmStatic
    fun parseAutoPay(json: JSONObject?): GetAutoPayData = GetAutoPayData()

    /** The discount, recurring and usage lines of the bill popup. */
    @JvmStatic
    fun parseBillingPopup(data: JSONObject): Statements = CryptoJsonHelper.parseBillDetailsResponseData(data)
}
