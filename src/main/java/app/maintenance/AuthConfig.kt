/*
 * Holds the signed-in user's profile and login reply as plain mutable fields that callers fill and
 * read; the class parses and checks nothing itself. Each field starts at a neutral value: empty
 * strings, false, zero or null. The exceptions are platform, which starts as "Android", and
 * jsonObject, which starts as an empty JSONObject. Java reads and writes the @JvmField fields
 * directly, without accessors, and username is a read-only view of userId.
 */
package app.maintenance

import org.json.JSONObject

/**
 * The signed-in user: one row of LogInUserTable (user and service account), and the login
 * reply that comes with it (tokens, two-factor and password-change flags, the raw row in
 * [jsonObject]). Replies that carry only Status and Message fill [status] and [message].
 */
class AuthConfig {

    /**
     * Plain field, so assigning userId also changes what username returns, since that getter reads
     * it on every call.
     */
    @JvmField
    var userId: String = ""
    @JvmField
    var name: String = ""

    /** The login name, which is the user id. */
    val username: String
        get() = userId
    @JvmField
    var addressid: String = ""
    @JvmField
    var address: String = ""
    @JvmField
    var utilityPackages: String = ""
    @JvmField
    var swipScreen: String = ""
    @JvmField
    var accountNumber: String = ""
    @JvmField
    var tokenValue: String = ""
    @JvmField
    var meterType: String = ""
    @JvmField
    var homeInfoStatus: String = ""
    @JvmField
    var languageCode: String = ""
    /**
     * Stored as text, unlike Boolean flags such as isDefaultAccount; this class does no conversion
     * to true or false.
     */
    @JvmField
    var isEnableHideShow: String = ""
    @JvmField
    var customerType: String = ""
    @JvmField
    var isShowGallon: String = ""
    @JvmField
    var isShowHCF: String = ""
    @JvmField
    var paymentMode: String = ""
    @JvmField
    var emailID: String = ""
    @JvmField
    var isDefaultAccount: Boolean = false
    @JvmField
    var timeOffset: String = ""
    @JvmField
    var cityName: String = ""
    @JvmField
    var utilityAccountNumber: String = ""
    @JvmField
    var timeZone: String = ""
    @JvmField
    var templateTypeId_HomeBusiness: String = ""
    @JvmField
    var customerNo: String = ""
    @JvmField
    var customerTypeDesc: String = ""
    @JvmField
    var defaultPaymentType: String = ""
    @JvmField
    var accountID: String = ""
    @JvmField
    var isExternalPowerRateLink: Boolean = false
    @JvmField
    var isExternalWaterRateLink: Boolean = false
    @JvmField
    var isExternalGasRateLink: Boolean = false
    @JvmField
    var isExternalPaymentLink: Boolean = false
    @JvmField
    var dashboardView: String = ""
    @JvmField
    var thermostatVersion: String = ""
    @JvmField
    var externalPowerRateLink: String = ""
    @JvmField
    var externalWaterRateLink: String = ""
    @JvmField
    var externalGasRateLink: String = ""
    @JvmField
    var externalPaymentLink: String = ""
    @JvmField
    var roleId: String = ""
    @JvmField
    var isModernStyle: Boolean = false
    @JvmField
    var firstName: String = ""
    @JvmField
    var lastName: String = ""
    @JvmField
    var businessName: String = ""
    @JvmField
    var primeryContactNumber: String = ""
    @JvmField
    var alternateContactNumber: String = ""
    /**
     * Separate from the computed username property: from Java this is the field userName, while
     * username is reached through getUsername() and always mirrors userId.
     */
    @JvmField
    var userName: String = ""
    @JvmField
    var contactType: String = ""
    @JvmField
    var zipCode: String = ""
    /**
     * An Int, so an unset value reads as 0 rather than an empty string.
     */
    @JvmField
    var addressSubType: Int = 0
    @JvmField
    var countryCode: String = ""
    @JvmField
    var PAYMENTCONFIG: String = ""
    @JvmField
    var moduleId_HomeBusiness: String = ""
    @JvmField
    var uptoDecimalPlaces: String = ""
    @JvmField
    var isCSRFirstLogin: String = ""
    @JvmField
    var stateName: String = ""
    @JvmField
    var countryName: String = ""

    // Login reply
    @JvmField
    var loginId: String = ""
    @JvmField
    var loginToken: String = ""
    @JvmField
    var sessionToken: String = ""
    @JvmField
    var encryptedUserId: String = ""
    @JvmField
    var displayName: String = ""
    /**
     * Distinct from emailID above; the two are stored independently and neither is copied into the
     * other here.
     */
    @JvmField
    var emailId: String = ""
    @JvmField
    var mobileNumber: String = ""
    /**
     * How the user chose to be reached ("Mobile" or "Email").
     */
    @JvmField
    var communicationMode: String = ""
    @JvmField
    var skipMultiFactorAuth: Boolean = false
    /**
     * These four flags are nullable, so null (not set) can be told apart from an empty string;
     * Kotlin callers must handle null before use.
     */
    @JvmField
    var twoFactorEnabled: String? = null
    @JvmField
    var mfaEnabled: String? = null
    @JvmField
    var loginWithOtp: String? = null
    @JvmField
    var changePasswordRequired: String? = null
    /**
     * Each instance gets its own empty JSONObject, so objects built with the default never share
     * one.
     */
    @JvmField
    var jsonObject: JSONObject = JSONObject()
    @JvmField
    var accountType: String = ""
    @JvmField
    var alternateName: String = ""
    @JvmField
    var homePhoneDecoded: String = ""
    @JvmField
    var mobilePhoneDecoded: String = ""
    /**
     * The only String field with a non-empty default; it stays "Android" unless a caller
     * overwrites it.
     */
    @JvmField
    var platform: String = "Android"
    @JvmField
    var primaryUrl: String = ""
    @JvmField
    var secondaryUrl: String = ""
    @JvmField
    var tertiaryUrl: String = ""
    @JvmField
    var makePaymentUrl: String = ""
    /** Page the menu's about-my-home and about-my-business rows open. */
    @JvmField
    var aboutUrl: String = ""
    @JvmField
    var openMakePaymentInBrowser: Boolean = false
    @JvmField
    var isElectricRatesEnabled: Boolean = false
    @JvmField
    var isGasRatesEnabled: Boolean = false
    @JvmField
    var isWaterRatesEnabled: Boolean = false
    /**
     * Defaults to 0, with message empty, so an object that no reply filled reads as status 0.
     */
    @JvmField
    var status: Int = 0
    @JvmField
    var message: String = ""
    @JvmField
    var xTenantAbbre: Int = 0
}
