/*
 * Copies each known key of one login row onto a fresh AuthConfig. parseLoginData reads a row the
 * same way under a second name.
 */
package app.efficiency.report

import app.maintenance.AuthConfig
import org.json.JSONObject

/**
 * Reads the signed-in user from a row of the login reply's "Table", or from the same row as it
 * was stored under KEY_LOGIN_DATA_DATA. The raw row is kept in [AuthConfig.jsonObject].
 */
object EvCompanion {

    @JvmStatic
    fun fromJson(json: JSONObject): AuthConfig {
        val config = AuthConfig()
        config.jsonObject = json
        // optString gives an empty string for a missing key, and trim drops surrounding spaces, so
        // " 1042 " is stored as "1042" and a row without UserID leaves userId empty.
        config.userId = json.optString("UserID").trim()
        config.loginId = json.optString("LoginId").trim()
        config.name = json.optString("Name").trim()
        config.firstName = json.optString("FirstName").trim()
        config.lastName = json.optString("LastName").trim()
        config.emailID = json.optString("EmailID").trim()
        // emailId takes the already trimmed emailID, so both names hold the same text.
        config.emailId = config.emailID
        // The mobile number is read from the MobilePhone key.
        config.mobileNumber = json.optString("MobilePhone").trim()
        config.communicationMode = json.optString("CommunicationMode").trim()
        config.languageCode = json.optString("LanguageCode").trim()
        config.roleId = json.optString("RoleID").trim()
        config.accountNumber = json.optString("AccountNumber").trim()
        config.utilityAccountNumber = json.optString("UtilityAccountNumber").trim()
        config.customerType = json.optString("CustomerType").trim()
        config.customerTypeDesc = json.optString("CustomerTypeDesc").trim()
        config.addressid = json.optString("AddressId").trim()
        config.address = json.optString("Address").trim()
        config.zipCode = json.optString("ZipCode").trim()
        config.cityName = json.optString("CityName").trim()
        config.stateName = json.optString("StateName").trim()
        config.defaultPaymentType = json.optString("DefaultPaymentType").trim()
        config.loginToken = json.optString("LoginToken").trim()
        config.sessionToken = json.optString("SessionToken").trim()
        config.encryptedUserId = json.optString("EncryptedUserId").trim()
        // A missing SkipMultiFactorAuth reads as false.
        config.skipMultiFactorAuth = json.optBoolean("SkipMultiFactorAuth")
        // Unlike the fields above, these three flags and Message are kept as sent, with no
        // trimming.
        config.twoFactorEnabled = json.optString("TwoFactorEnabled")
        config.loginWithOtp = json.optString("LoginWithOtp")
        config.changePasswordRequired = json.optString("ChangePasswordRequired")
        // The status key is upper case, and a missing or non-numeric value reads as 0.
        config.status = json.optInt("STATUS")
        config.message = json.optString("Message")
        return config
    }

    /**
     * This gives exactly the result of fromJson for the same row.
     */
    @JvmStatic
    fun parseLoginData(json: JSONObject): AuthConfig = fromJson(json)
}
