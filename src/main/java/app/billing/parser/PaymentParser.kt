package app.billing.parser

import app.billing.AccountDetail
import app.billing.Statements
import app.billing5.CryptoJsonHelper
import org.json.JSONObject

/**
 * Reads the auto-pay rows and the bill popup details of the billing answers.
 */
object PaymentParser {

    /** One auto-pay enrolment: its payment method, payment date and recurring id, as the AutoPay screen reads them. */
    @JvmStatic
    fun parseAutoPay(json: JSONObject?): AccountDetail = CryptoJsonHelper.parsePaymentInfoByAccountNumberData(json)

    /** The discount, recurring and usage lines of the bill popup. */
    @JvmStatic
    fun parseBillingPopup(data: JSONObject): Statements = CryptoJsonHelper.parseBillDetailsResponseData(data)
}
