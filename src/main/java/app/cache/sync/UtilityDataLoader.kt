package app.cache.sync

import com.google.crypto.tink.internal.t_2
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import el.h0_2
import app.db.wrapper.f0_2

/**
 * Loads the [GetUtilityData] row whose `UtilityId` matches [utilityId].
 */
internal class UtilityDataLoader(
    private val utilityId: Int,
) {
    /** Runs the query and returns the single matching row, or `null` if none exists. */
    fun load(): GetUtilityData? {
        // `!!` throws if the global instance has not been set, before any query is built.
        val utilityDao = GlobalAccess.instance!!.database.workDatabaseDaos()
        // The SQL has one `?` placeholder, bound at position 1 on the next line.
        val query =
            f0_2.c(1, "SELECT * FROM UtilityData WHERE UtilityId = ?")
        // The Int id is widened to Long for binding. Position 1 is the only `?` in the SQL, so
        // adding a placeholder means adding a matching bind.
        query.J(1, utilityId.toLong())
        val database = utilityDao.database
        // Room's check throws if this blocking read runs inside a suspending transaction. It fires
        // before any cursor is opened.
        database.assertNotSuspendingTransaction()
        // The finally block runs whether the read returns a row, returns null or throws, so the
        // statement is always handed to `query.f()`.
        try {
            // `use` closes the cursor on every exit, including the `return` from inside this
            // block.
            h0_2.T(database, query).use { cursor ->
                // All column indices are resolved before the first row is read.
                val utilityIdIndex = t_2.l(cursor, "UtilityId")
                val logoIndex = t_2.l(cursor, "Logo")
                val copyRightIndex = t_2.l(cursor, "CopyRight")
                val customerServiceNumberIndex = t_2.l(cursor, "CustomerServiceNumber")
                val customerServiceEmailIndex = t_2.l(cursor, "CustomerServiceEmail")
                val billingEnquiriesNumberIndex = t_2.l(cursor, "BillingEnquiriesNumber")
                val billingEnquiriesEmailIndex = t_2.l(cursor, "BillingEnquiriesEmail")
                val facebookIndex = t_2.l(cursor, "Facebook")
                val twitterIndex = t_2.l(cursor, "Twitter")
                val youtubeIndex = t_2.l(cursor, "Youtube")
                val registrationTermCondIndex = t_2.l(cursor, "RegistrationTermCond")
                val registrationPrivacyPolIndex = t_2.l(cursor, "RegistrationPrivacyPol")
                val defaultLoginPageIndex = t_2.l(cursor, "DefaultLoginPage")
                val compareChartTypeIndex = t_2.l(cursor, "CompareChartType")
                val chartOrientationIndex = t_2.l(cursor, "ChartOrientation")
                val isExternalPowerRateLinkIndex = t_2.l(cursor, "IsExternalPowerRateLink")
                val externalPowerRateLinkIndex = t_2.l(cursor, "ExternalPowerRateLink")
                val isExternalWaterRateLinkIndex = t_2.l(cursor, "IsExternalWaterRateLink")
                val externalWaterRateLinkIndex = t_2.l(cursor, "ExternalWaterRateLink")
                val isExternalGasRateLinkIndex = t_2.l(cursor, "IsExternalGasRateLink")
                val externalGasRateLinkIndex = t_2.l(cursor, "ExternalGasRateLink")
                val isExternalCrashLogIndex = t_2.l(cursor, "IsExternalCrashLog")
                val emailOptionIndex = t_2.l(cursor, "EmailOption")
                val isModernStyleIndex = t_2.l(cursor, "IsModernStyle")
                val monthlyBudgetMaxLimitIndex = t_2.l(cursor, "MonthlyBudgetMaxLimit")
                val netUsageInversionIndex = t_2.l(cursor, "NetUsageInversion")
                val iMonthlyBudgetMaxLimitIndex = t_2.l(cursor, "IMonthlyBudgetMaxLimit")
                val showDecimalIndex = t_2.l(cursor, "ShowDecimal")
                val uptoDecimalPlacesIndex = t_2.l(cursor, "UptoDecimalPlaces")
                val waterAllocationUnitIndex = t_2.l(cursor, "WaterAllocationUnit")
                val solarDaysIndex = t_2.l(cursor, "SolarDays")
                val calendarOrBillingIndex = t_2.l(cursor, "CalendarOrBilling")
                val copyRightESIndex = t_2.l(cursor, "CopyRightES")
                val utilityNameIndex = t_2.l(cursor, "UtilityName")
                val instagramURLIndex = t_2.l(cursor, "InstagramURL")
                val defaultLatitudeIndex = t_2.l(cursor, "DefaultLatitude")
                val defaultLongitudeIndex = t_2.l(cursor, "DefaultLongitude")
                val latitudeIndex = t_2.l(cursor, "Latitude")
                val longitudeIndex = t_2.l(cursor, "Longitude")
                val templateMasterIDIndex = t_2.l(cursor, "TemplateMasterID")
                val aMHTemplateTypeIDIndex = t_2.l(cursor, "AMHTemplateTypeID")
                val aMHTemplateTypeNameIndex = t_2.l(cursor, "AMHTemplateTypeName")
                val aMBTemplateTypeIDIndex = t_2.l(cursor, "AMBTemplateTypeID")
                val aMBTemplateTypeNameIndex = t_2.l(cursor, "AMBTemplateTypeName")
                val captchaIndex = t_2.l(cursor, "Captcha")
                val isExternalPaymentLinkIndex = t_2.l(cursor, "IsExternalPaymentLink")
                val externalPaymentLinkIndex = t_2.l(cursor, "ExternalPaymentLink")
                val uploadURLIndex = t_2.l(cursor, "UploadURL")
                val downloadURLIndex = t_2.l(cursor, "downloadURL")
                val pdfBillUrlIndex = t_2.l(cursor, "PdfBillUrl")
                val faqIndex = t_2.l(cursor, "FAQ")
                val helpUrlIndex = t_2.l(cursor, "HelpUrl")
                val companyUrlIndex = t_2.l(cursor, "CompanyUrl")
                val termsAndConditionIndex = t_2.l(cursor, "TermsAndCondition")
                val privacyPolicyIndex = t_2.l(cursor, "PrivacyPolicy")
                val greenButtonUrlIndex = t_2.l(cursor, "GreenButtonUrl")
                val timeOffsetIndex = t_2.l(cursor, "TimeOffset")
                val dashBoardBannerContentIndex = t_2.l(cursor, "dashBoardBannerContent")
                val onboardingPreloginIndex = t_2.l(cursor, "OnboardingPrelogin")
                val onboardingPostLoginIndex = t_2.l(cursor, "OnboardingPostLogin")
                val onboardingNoneIndex = t_2.l(cursor, "OnboardingNone")
                val usageMonthDurationIndex = t_2.l(cursor, "UsageMonthDuration")
                val compareLimitIndex = t_2.l(cursor, "CompareLimit")
                val scheduleDaysOffsetIndex = t_2.l(cursor, "ScheduleDaysOffset")
                val isNewUsageApiIndex = t_2.l(cursor, "IsNewUsageApi")
                val isNewGreenButtonApiIndex = t_2.l(cursor, "IsNewGreenButtonApi")
                val isNewPaymentLocationIndex = t_2.l(cursor, "IsNewPaymentLocation")
                // The column is `IsownerAutoSyncToCIS` while the property is `ownerAutoSyncToCIS`.
                // It is read with `getString` below, not as a 0/1 flag like the other `Is...`
                // columns. `downloadURL` and `dashBoardBannerContent` also break the
                // capitalisation of their neighbours and must stay spelled as written.
                val ownerAutoSyncToCISIndex = t_2.l(cursor, "IsownerAutoSyncToCIS")
                val resendEmailOtpDurationIndex = t_2.l(cursor, "ResendEmailOtpDuration")
                val resendMobileOtpDurationIndex = t_2.l(cursor, "ResendMobileOtpDuration")
                val maxAttempttoSubmitOTPIndex = t_2.l(cursor, "MaxAttempttoSubmitOTP")
                val enableMultiAccountSyncIndex = t_2.l(cursor, "EnableMultiAccountSync")
                val multiFileCountIndex = t_2.l(cursor, "MultiFileCount")
                val multiFileSizeIndex = t_2.l(cursor, "MultiFileSize")
                val otpCommunicationModeIndex = t_2.l(cursor, "OTPCommunicationMode")
                val otpCharacterTypeIndex = t_2.l(cursor, "OTPCharacterType")
                val enableBothPaperAndPaperlessIndex = t_2.l(cursor, "EnableBothPaperAndPaperless")
                val externalOutageURLIndex = t_2.l(cursor, "ExternalOutageURL")
                val customizedUrlListIndex = t_2.l(cursor, "CustomizedUrlList")
                val preLoginCustomizedUrlListIndex = t_2.l(cursor, "PreLoginCustomizedUrlList")
                // An empty result makes `moveToFirst` false and the method returns null. If
                // several rows share the id, only the first is mapped and the rest are ignored.
                return if (cursor.moveToFirst()) {
                    // Each property is set from its own index resolved above. A new column needs
                    // both an index lookup and an assignment here.
                    GetUtilityData().apply {
                        utilityId = cursor.getInt(utilityIdIndex)
                        logo = cursor.getString(logoIndex)
                        copyRight = cursor.getString(copyRightIndex)
                        customerServiceNumber = cursor.getString(customerServiceNumberIndex)
                        customerServiceEmail = cursor.getString(customerServiceEmailIndex)
                        billingEnquiriesNumber = cursor.getString(billingEnquiriesNumberIndex)
                        billingEnquiriesEmail = cursor.getString(billingEnquiriesEmailIndex)
                        facebook = cursor.getString(facebookIndex)
                        twitter = cursor.getString(twitterIndex)
                        youtube = cursor.getString(youtubeIndex)
                        registrationTermCond = cursor.getString(registrationTermCondIndex)
                        registrationPrivacyPol = cursor.getString(registrationPrivacyPolIndex)
                        defaultLoginPage = cursor.getString(defaultLoginPageIndex)
                        compareChartType = cursor.getString(compareChartTypeIndex)
                        // `ChartOrientation`, `EmailOption` and `CalendarOrBilling` are kept as
                        // raw ints, not converted to Boolean like the flag columns.
                        chartOrientation = cursor.getInt(chartOrientationIndex)
                        // Flag columns are stored as integers: 0 maps to false and any other value
                        // to true, so 1 and 2 both give true.
                        isExternalPowerRateLink = cursor.getInt(isExternalPowerRateLinkIndex) != 0
                        externalPowerRateLink = cursor.getString(externalPowerRateLinkIndex)
                        isExternalWaterRateLink = cursor.getInt(isExternalWaterRateLinkIndex) != 0
                        externalWaterRateLink = cursor.getString(externalWaterRateLinkIndex)
                        isExternalGasRateLink = cursor.getInt(isExternalGasRateLinkIndex) != 0
                        externalGasRateLink = cursor.getString(externalGasRateLinkIndex)
                        isExternalCrashLog = cursor.getInt(isExternalCrashLogIndex) != 0
                        emailOption = cursor.getInt(emailOptionIndex)
                        isModernStyle = cursor.getInt(isModernStyleIndex) != 0
                        // Both budget limits are read as Int, so a value stored with a fractional
                        // part comes back truncated by the cursor.
                        monthlyBudgetMaxLimit = cursor.getInt(monthlyBudgetMaxLimitIndex)
                        netUsageInversion = cursor.getInt(netUsageInversionIndex) != 0
                        iMonthlyBudgetMaxLimit = cursor.getInt(iMonthlyBudgetMaxLimitIndex)
                        showDecimal = cursor.getInt(showDecimalIndex) != 0
                        uptoDecimalPlaces = cursor.getInt(uptoDecimalPlacesIndex)
                        waterAllocationUnit = cursor.getString(waterAllocationUnitIndex)
                        solarDays = cursor.getInt(solarDaysIndex)
                        calendarOrBilling = cursor.getInt(calendarOrBillingIndex)
                        copyRightES = cursor.getString(copyRightESIndex)
                        utilityName = cursor.getString(utilityNameIndex)
                        instagramURL = cursor.getString(instagramURLIndex)
                        // Coordinates are read as Double, unlike the integer and string columns
                        // around them.
                        defaultLatitude = cursor.getDouble(defaultLatitudeIndex)
                        defaultLongitude = cursor.getDouble(defaultLongitudeIndex)
                        latitude = cursor.getDouble(latitudeIndex)
                        longitude = cursor.getDouble(longitudeIndex)
                        templateMasterID = cursor.getInt(templateMasterIDIndex)
                        aMHTemplateTypeID = cursor.getInt(aMHTemplateTypeIDIndex)
                        aMHTemplateTypeName = cursor.getString(aMHTemplateTypeNameIndex)
                        aMBTemplateTypeID = cursor.getInt(aMBTemplateTypeIDIndex)
                        aMBTemplateTypeName = cursor.getString(aMBTemplateTypeNameIndex)
                        captcha = cursor.getString(captchaIndex)
                        isExternalPaymentLink = cursor.getInt(isExternalPaymentLinkIndex) != 0
                        externalPaymentLink = cursor.getString(externalPaymentLinkIndex)
                        uploadURL = cursor.getString(uploadURLIndex)
                        downloadURL = cursor.getString(downloadURLIndex)
                        pdfBillUrl = cursor.getString(pdfBillUrlIndex)
                        fAQ = cursor.getString(faqIndex)
                        helpUrl = cursor.getString(helpUrlIndex)
                        companyUrl = cursor.getString(companyUrlIndex)
                        termsAndCondition = cursor.getString(termsAndConditionIndex)
                        privacyPolicy = cursor.getString(privacyPolicyIndex)
                        greenButtonUrl = cursor.getString(greenButtonUrlIndex)
                        // `TimeOffset` is read as a String, not a number. Parsing, if any, happens
                        // wherever the field is used.
                        timeOffset = cursor.getString(timeOffsetIndex)
                        dashBoardBannerContent = cursor.getString(dashBoardBannerContentIndex)
                        onboardingPrelogin = cursor.getInt(onboardingPreloginIndex) != 0
                        onboardingPostLogin = cursor.getInt(onboardingPostLoginIndex) != 0
                        onboardingNone = cursor.getInt(onboardingNoneIndex) != 0
                        usageMonthDuration = cursor.getInt(usageMonthDurationIndex)
                        compareLimit = cursor.getInt(compareLimitIndex)
                        scheduleDaysOffset = cursor.getInt(scheduleDaysOffsetIndex)
                        isNewUsageApi = cursor.getInt(isNewUsageApiIndex) != 0
                        isNewGreenButtonApi = cursor.getInt(isNewGreenButtonApiIndex) != 0
                        isNewPaymentLocation = cursor.getInt(isNewPaymentLocationIndex) != 0
                        ownerAutoSyncToCIS = cursor.getString(ownerAutoSyncToCISIndex)
                        // The two resend durations are the only Long reads in this mapping.
                        resendEmailOtpDuration = cursor.getLong(resendEmailOtpDurationIndex)
                        resendMobileOtpDuration = cursor.getLong(resendMobileOtpDurationIndex)
                        maxAttempttoSubmitOTP = cursor.getInt(maxAttempttoSubmitOTPIndex)
                        enableMultiAccountSync = cursor.getInt(enableMultiAccountSyncIndex) != 0
                        multiFileCount = cursor.getInt(multiFileCountIndex)
                        multiFileSize = cursor.getInt(multiFileSizeIndex)
                        otpCommunicationMode = cursor.getString(otpCommunicationModeIndex)
                        otpCharacterType = cursor.getString(otpCharacterTypeIndex)
                        enableBothPaperAndPaperless = cursor.getInt(enableBothPaperAndPaperlessIndex) != 0
                        defaultText = cursor.getString(externalOutageURLIndex)
                        customizedUrlList = cursor.getString(customizedUrlListIndex)
                        preLoginCustomizedUrlList = cursor.getString(preLoginCustomizedUrlListIndex)
                    }
                } else {
                    null
                }
            }
        } finally {
            // This runs after `use` has already closed the cursor, because the finally block
            // belongs to the outer try.
            query.f()
        }
    }
}
