package app.billing

import org.json.JSONObject

open class PaymentDetails {


    /**
     * Reading any of these four before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var secondaryData: Contract
    lateinit var primaryData: Contract
    lateinit var cardDetailsData: Contract
    lateinit var bankDetailsData: Contract

    /** The mailing address, kept in secondaryData. */
    val mailingAddressData: Contract
        get() = secondaryData

    var jsonObject: JSONObject? = null

    // Another name callers use for jsonObject.
    val data: JSONObject?
        get() = jsonObject

    var name: String = ""
    var email: String = ""
    var phone: String = ""
    var address: String = ""
    var zipCode: String = ""

}
