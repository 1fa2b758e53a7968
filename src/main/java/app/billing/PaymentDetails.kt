package app.billing

import org.json.JSONObject

open class PaymentDetails {


    /**
     * Reading any of these four before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var secondaryData: DemandResponseScreen
    lateinit var primaryData: DemandResponseScreen
    lateinit var cardDetailsData: DemandResponseScreen
    lateinit var bankDetailsData: DemandResponseScreen

    var jsonObject: JSONObject? = null

    var name: String = ""
    var email: String = ""
    var phone: String = ""
    var address: String = ""
    var zipCode: String = ""

}
