package app.billing.parser

import app.billing.Contact
import app.billing5.ModuleJsonFactory
import org.json.JSONObject

/**
 * Reads the answers of the auto-pay enrolment.
 */
object JsonModelFactory {

    /** STATUS and Message of an enrolment (or its removal), as the status rows are read. */
    @JvmStatic
    fun parseAutoPayEnrollment(json: JSONObject): Contact = ModuleJsonFactory.parseStatusResponseData(json)
}
