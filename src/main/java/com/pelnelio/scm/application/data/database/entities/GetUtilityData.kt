/*
 * Holds the utility's app settings as parsed from JSON by Gson: each annotated property takes the
 * value under its @SerializedName key, and keeps its initializer value when that key is missing.
 * Some Kotlin names differ from their keys, so renaming a property is safe but changing an
 * annotation string breaks the mapping. The get/set properties at the end add second names over
 * the annotated fields without storing anything. The companion function works out the device's
 * current UTC offset in minutes, apart from the server-supplied timeOffset.
 */
package com.pelnelio.scm.application.data.database.entities

import app.ui.util.commonFormats
import com.google.gson.annotations.SerializedName
import java.util.TimeZone

class GetUtilityData {
    @SerializedName("Logo")
    var logo: String = ""

    @SerializedName("CopyRight")
    var copyRight: String = ""

    @SerializedName("CustomerServiceNumber")
    var customerServiceNumber: String = ""

    @SerializedName("CustomerServiceEmail")
    var customerServiceEmail: String = ""

    @SerializedName("BillingEnquiriesNumber")
    var billingEnquiriesNumber: String = ""

    @SerializedName("BillingEnquiriesEmail")
    var billingEnquiriesEmail: String = ""

    @SerializedName("Facebook")
    var facebook: String = ""

    @SerializedName("Twitter")
    var twitter: String = ""

    @SerializedName("Youtube")
    var youtube: String = ""

    @SerializedName("RegistrationTermCond")
    var registrationTermCond: String = ""

    @SerializedName("RegistrationPrivacyPol")
    var registrationPrivacyPol: String = ""

    @SerializedName("DefaultLoginPage")
    var defaultLoginPage: String = ""

    @SerializedName("CompareChartType")
    var compareChartType: String = ""

    @SerializedName("ExternalPowerRateLink")
    var externalPowerRateLink: String = ""

    @SerializedName("ExternalWaterRateLink")
    var externalWaterRateLink: String = ""

    @SerializedName("ExternalGasRateLink")
    var externalGasRateLink: String = ""

    @SerializedName("WaterAllocationUnit")
    var waterAllocationUnit: String = ""

    @SerializedName("CopyRightES")
    var copyRightES: String = ""

    @SerializedName("UtilityName")
    var utilityName: String = ""

    @SerializedName("InstagramURL")
    var instagramURL: String = ""

    @SerializedName("AMHTemplateTypeName")
    var aMHTemplateTypeName: String = ""

    @SerializedName("AMBTemplateTypeName")
    var aMBTemplateTypeName: String = ""

    @SerializedName("Captcha")
    var captcha: String = ""

    @SerializedName("CalendarOrBilling")
    var calendarOrBilling: Int = 0

    @SerializedName("AMBTemplateTypeID")
    var aMBTemplateTypeID: Int = 0

    @SerializedName("AMHTemplateTypeID")
    var aMHTemplateTypeID: Int = 0

    @SerializedName("ExternalPaymentLink")
    var externalPaymentLink: String = ""

    /**
     * The JSON key ConfigurabledaysBill is read into scheduleDaysOffset, and the two names are
     * linked only by this annotation.
     */
    @SerializedName("ConfigurabledaysBill")
    var scheduleDaysOffset: Int = 0

    @SerializedName("UploadURL")
    var uploadURL: String = ""

    /** The upload address, as the message screens read it. */
    val uploadUrl: String
        get() = uploadURL

    @SerializedName("DownloadURL")
    var downloadURL: String = ""

    @SerializedName("PdfBillUrl")
    var pdfBillUrl: String = ""

    @SerializedName("FAQ")
    var fAQ: String = ""

    @SerializedName("HelpUrl")
    var helpUrl: String = ""

    @SerializedName("CompanyUrl")
    var companyUrl: String = ""

    @SerializedName("TermsAndCondition")
    var termsAndCondition: String = ""

    @SerializedName("PrivacyPolicy")
    var privacyPolicy: String = ""

    /** The page opened for customer support (the utility's company site). */
    val supportUrl: String get() = companyUrl

    /**
     * Like supportUrl and privacyPolicyUrl, this has no backing field, so Gson neither reads nor
     * writes it, and it always returns the current termsAndCondition value.
     */
    val termsAndConditionsUrl: String get() = termsAndCondition

    val privacyPolicyUrl: String get() = privacyPolicy

    @SerializedName("GreenButtonUrl")
    var greenButtonUrl: String = ""

    @SerializedName("TemplateMasterID")
    var templateMasterID: Int = 0

    @SerializedName("IsModernStyle")
    var isModernStyle: Boolean = false

    @SerializedName("SolarDays")
    var solarDays: Int = 0

    @SerializedName("EmailOption")
    var emailOption: Int = 0

    @SerializedName("UptoDecimalPlaces")
    var uptoDecimalPlaces: Int = 0

    @SerializedName("UtilityId")
    var utilityId: Int = 0

    @SerializedName("TimeOffset")
    var timeOffset: String = ""

    @SerializedName("dashBoardBannerContent")
    var dashBoardBannerContent: String = ""

    /**
     * Defaults of 12 and 3 stay in place when the response leaves these keys out, unlike most
     * numeric settings here, which fall back to 0.
     */
    @SerializedName("Usage_MonthDuration")
    var usageMonthDuration: Int = 12

    @SerializedName("CompareLimit")
    var compareLimit: Int = 3

    @SerializedName("IsownerAutoSyncToCIS")
    var ownerAutoSyncToCIS: String = ""

    @SerializedName("IsExternalPowerRateLink")
    var isExternalPowerRateLink: Boolean = false

    @SerializedName("IsExternalWaterRateLink")
    var isExternalWaterRateLink: Boolean = false

    @SerializedName("IsExternalGasRateLink")
    var isExternalGasRateLink: Boolean = false

    @SerializedName("IsNewUsageApi")
    var isNewUsageApi: Boolean = false

    @SerializedName("IsNewGreenButtonApi")
    var isNewGreenButtonApi: Boolean = false

    @SerializedName("EnableMultiAccountSync")
    var enableMultiAccountSync: Boolean = false

    /**
     * Defaults of 120 and 60 are used for the two resend durations unless the response supplies
     * values.
     */
    @SerializedName("ResendEmailOtpDuration")
    var resendEmailOtpDuration: Long = 120L

    @SerializedName("ResendMobileOtpDuration")
    var resendMobileOtpDuration: Long = 60L

    @SerializedName("MaxAttempttoSubmitOTP")
    var maxAttempttoSubmitOTP: Int = 2

    @SerializedName("MultiFileCount")
    var multiFileCount:Int=2

    @SerializedName("MultiFileSize")
    var multiFileSize:Int=5

    /**
     * The values "mobile" and "Number" apply unless the response overrides them.
     */
    @SerializedName("OTPCommunicationMode")
    var otpCommunicationMode:String="mobile"

    @SerializedName("OTPCharacterType")
    var otpCharacterType:String="Number"

    @SerializedName("EnableBothPaperAndPaperless")
    var enableBothPaperAndPaperless:Boolean=true

    @SerializedName("IsNewPaymentLocation")
    var isNewPaymentLocation:Boolean=false

    @SerializedName("CustomizedUrlList")
    var customizedUrlList:String=""

    @SerializedName("PreLoginCustomizedUrlList")
    var preLoginCustomizedUrlList:String=""

    @JvmField
    var defaultText:String=""
    @SerializedName("IsExternalCrashLog")
    var isExternalCrashLog:Boolean=false

    @SerializedName("NetUsageInversion")
    var netUsageInversion:Boolean=false

    @SerializedName("OnboardingNone")
    var onboardingNone:Boolean=false

    @SerializedName("OnboardingPrelogin")
    var onboardingPrelogin:Boolean=false

    @SerializedName("OnboardingPostLogin")
    var onboardingPostLogin:Boolean=false

    @SerializedName("IsExternalPaymentLink")
    var isExternalPaymentLink:Boolean=false

    /**
     * Both coordinate pairs default to 0.0, so a missing key reads as latitude or longitude zero
     * rather than as absent.
     */
    @SerializedName("DefaultLatitude")
    var defaultLatitude:Double=0.0

    @SerializedName("DefaultLongitude")
    var defaultLongitude:Double=0.0

    @SerializedName("Latitude")
    var latitude:Double=0.0

    @SerializedName("Longitude")
    var longitude:Double=0.0

    @SerializedName("MonthlyBudgetMaxLimit")
    var monthlyBudgetMaxLimit:Int=0

    @SerializedName("IMonthlyBudgetMaxLimit")
    var iMonthlyBudgetMaxLimit:Int=0

    @SerializedName("ShowDecimal")
    var showDecimal:Boolean=false

    /**
     * Delegates to the companion, so the value comes from the device's time zone and not from the
     * timeOffset property.
     */
    fun getTimeZoneOffsetMinutes(): String = getTimeZoneOffsetInMinutes()

    companion object{
        // Device's raw time zone offset from UTC, in minutes
        @JvmStatic
        fun getTimeZoneOffsetInMinutes(): String {
            // getRawOffset gives milliseconds from UTC and leaves daylight saving out, so the
            // result stays the same across a DST change.
            var tzoffset = TimeZone.getDefault().getRawOffset()
            var df = commonFormats

            // Integer division turns milliseconds into whole minutes. For example, UTC-5 gives
            // -18000000 / 60000 = -300, returned as "-300", and UTC+5:30 gives 19800000 / 60000 =
            // 330.
            return ((tzoffset / 60000)).toString()
        }
    }

    @SerializedName("ChartOrientation")
    var chartOrientation:Int=0

    /** The template and FAQ fields under the names the settings parser writes them by. */
    var amhTemplateTypeID: Int
        get() = aMHTemplateTypeID
        set(value) { aMHTemplateTypeID = value }
    /**
     * Each alias reads and writes the annotated field directly, so both names always hold the same
     * value, and only the annotated key appears in JSON.
     */
    var amhTemplateTypeName: String
        get() = aMHTemplateTypeName
        set(value) { aMHTemplateTypeName = value }
    var ambTemplateTypeID: Int
        get() = aMBTemplateTypeID
        set(value) { aMBTemplateTypeID = value }
    var ambTemplateTypeName: String
        get() = aMBTemplateTypeName
        set(value) { aMBTemplateTypeName = value }
    var faq: String
        get() = fAQ
        set(value) { fAQ = value }
}
