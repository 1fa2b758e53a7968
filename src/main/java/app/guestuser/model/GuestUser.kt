/*
 * Immutable guest-user record, built directly or from a JSON object whose keys the secondary
 * constructor maps onto the primary parameters. The service address comes from findServiceAddress,
 * which reads either an embedded JSON address or the session's stored address list.
 */
package app.guestuser.model

import app.ui.util.SessionManager
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import org.json.JSONObject
import org.json.JSONTokener
import support.AppHelpers

data class GuestUser(val userRole:Int,
                     val roleName:String,
                     val name:String,
                     val status:String,
                     val guestUserId:String="",
                     val email:String="",
                     val accessPeriod:String="",
                     val requestDate:String = "",
                     val expirationDate:String = "",
                     val requestStatus:Int = 0,
                     val serviceAccount:ServiceAddress?=null,
                     val mobilenumber:String="",
                     val serviceAccountNew:CustomerInfo? = null) {

    /**
     * Exposes mobilenumber under a camel-case name; both return the same value.
     */
    val mobileNumber: String get() = mobilenumber


    companion object {
        private fun findServiceAddress(utilityAccountNumber: String) : ServiceAddress? {
            // A blank account value yields no address without consulting the session.
            if (utilityAccountNumber.isBlank()) return null
            // JSON object text is parsed as the address itself, while a plain value such as 12345
            // falls through to the session lookup, which gives null when nothing matches.
            if (JSONTokener(utilityAccountNumber).nextValue() is JSONObject) {
                return AppHelpers.parseServiceAddress(JSONObject(utilityAccountNumber))
            }
            return SessionManager.getServiceAddresses().firstOrNull { it.utilityAccountNumber == utilityAccountNumber }
        }

    }

    /**
     * Keys map positionally: RoleId defaults to 1, AccessExpiryDate fills accessPeriod, and
     * serviceAccountNew keeps its null default.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("RoleId", 1),
        jsonObject.optString("RoleName", ""),
        jsonObject.optString("GuestName", ""),
        jsonObject.optString("Status", ""),
        jsonObject.optString("RequestID", ""),
        jsonObject.optString("GuestEmailAddress", ""),
        jsonObject.optString("AccessExpiryDate", ""),
        jsonObject.optString("RequestDate", ""),
        jsonObject.optString("ExpirationDate", ""),
        jsonObject.optInt("RequestStatus", 0),
        findServiceAddress(jsonObject.optString("UtilityAccountNumber")),
        mobilenumber = jsonObject.optString("GuestPhoneNumber", "")
    )
}
