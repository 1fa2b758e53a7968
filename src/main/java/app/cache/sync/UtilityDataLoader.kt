/*
 * Reads a single utility configuration row by id and maps it into a GetUtilityData object. The
 * load borrows a pooled Room query, binds the id and opens a cursor. It then looks up every column
 * index by name, copies each looked-up column of the first row into its property, closes the
 * cursor and hands the query back to the pool. It blocks the calling thread for the whole read and
 * throws if called inside a suspending Room transaction. Integer flag columns become Booleans,
 * coordinates are doubles and two durations are longs.
 */
package app.cache.sync

import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import androidx.room.util.query as dbQuery
import androidx.room.RoomSQLiteQuery

/**
 * Loads the [GetUtilityData] row whose `UtilityId` matches [utilityId].
 */
internal class UtilityDataLoader(
    private val utilityId: Int,
) {
    /** Runs the query and returns the single matching row, or `null` if none exists. */
    fun load(): GetUtilityData? {
        // Throws NullPointerException if the application instance is unset. This happens before a
        // pooled query is acquired, so nothing is left to release on that path.
        val utilityDao = GlobalAccess.instance!!.database.getUtilityDao()
        // The second argument reserves one bind slot for the single placeholder. The object comes
        // from Room's shared query pool and must go back through release, which the finally below
        // does.
        val query =
            RoomSQLiteQuery.acquire("SELECT * FROM UtilityData WHERE UtilityId = ?", 1)
        // Bind positions start at 1. The Int id is widened to Long because SQLite binds integers
        // as 64-bit values, so id 7 is bound as 7L and matches a UtilityId of 7.
        query.bindLong(1, utilityId.toLong())
        val database = utilityDao.database
        // Throws IllegalStateException when a suspending Room transaction is active on this
        // thread, since this blocking read could not take part in it.
        database.assertNotSuspendingTransaction()
        // The finally block runs whether the read returns a row, returns null or throws, so the
        // statement is always handed to `query.release()`.
        try {
            // The false argument tells Room not to copy the cursor into memory first, and the null
            // argument supplies no cancellation signal, so the read runs to completion. use closes
            // the cursor when the block returns or throws, before the finally releases the query.
            dbQuery(database, query, false, null).use { cursor ->
                // All column indices are resolved before the first row is read.
                val utilityIdIndex = getColumnIndexOrThrow(cursor, "UtilityId")
                // Each lookup throws IllegalArgumentException when the named column is absent from
                // the result. In that case load throws rather than returning a partly filled
                // object, and the cursor and query are still closed and released.
                val logoIndex = getColumnIndexOrThrow(cursor, "Logo")
                val copyRightIndex = getColumnIndexOrThrow(cursor, "CopyRight")
                val customerServiceNumberIndex = getColumnIndexOrThrow(cursor, "CustomerServiceNumber")
                val customerServiceEmailIndex = getColumnIndexOrThrow(cursor, "CustomerServiceEmail")
                val billingEnquiriesNumberIndex = getColumnIndexOrThrow(cursor, "BillingEnquiriesNumber")
                val billingEnquiriesEmailIndex = getColumnIndexOrThrow(cursor, "BillingEnquiriesEmail")
                val facebookIndex = getColumnIndexOrThrow(cursor, "Facebook")
                val twitterIndex = getColumnIndexOrThrow(cursor, "Twitter")
                val youtubeIndex = getColumnIndexOrThrow(cursor, "Youtube")
                val registrationTermCondIndex = getColumnIndexOrThrow(cursor, "RegistrationTermCond")
                val registrationPrivacyPolIndex = getColumnIndexOrThrow(cursor, "RegistrationPrivacyPol")
                val defaultLoginPageIndex = getColumnIndexOrThrow(cursor, "DefaultLoginPage")
                val compareChartTypeIndex = getColumnIndexOrThrow(cursor, "CompareChartType")
                val chartOrientationIndex = getColumnIndexOrThrow(cursor, "ChartOrientation")
                val isExternalPowerRateLinkIndex = getColumnIndexOrThrow(cursor, "IsExternalPowerRateLink")
                val externalPowerRateLinkIndex = getColumnIndexOrThrow(cursor, "ExternalPowerRateLink")
                val isExternalWaterRateLinkIndex = getColumnIndexOrThrow(cursor, "IsExternalWaterRateLink")
                val externalWaterRateLinkIndex = getColumnIndexOrThrow(cursor, "ExternalWaterRateLink")
                val isExternalGasRateLinkIndex = getColumnIndexOrThrow(cursor, "IsExternalGasRateLink")
                val externalGasRateLinkIndex = getColumnIndexOrThrow(cursor, "ExternalGasRateLink")
                val isExternalCrashLogIndex = getColumnIndexOrThrow(cursor, "IsExternalCrashLog")
                val emailOptionIndex = getColumnIndexOrThrow(cursor, "EmailOption")
                val isModernStyleIndex = getColumnIndexOrThrow(cursor, "IsModernStyle")
                val monthlyBudgetMaxLimitIndex = getColumnIndexOrThrow(cursor, "MonthlyBudgetMaxLimit")
                val netUsageInversionIndex = getColumnIndexOrThrow(cursor, "NetUsageInversion")
                val iMonthlyBudgetMaxLimitIndex = getColumnIndexOrThrow(cursor, "IMonthlyBudgetMaxLimit")
                val showDecimalIndex = getColumnIndexOrThrow(cursor, "ShowDecimal")
                val uptoDecimalPlacesIndex = getColumnIndexOrThrow(cursor, "UptoDecimalPlaces")
                val waterAllocationUnitIndex = getColumnIndexOrThrow(cursor, "WaterAllocationUnit")
                val solarDaysIndex = getColumnIndexOrThrow(cursor, "SolarDays")
                val calendarOrBillingIndex = getColumnIndexOrThrow(cursor, "CalendarOrBilling")
                val copyRightESIndex = getColumnIndexOrThrow(cursor, "CopyRightES")
                val utilityNameIndex = getColumnIndexOrThrow(cursor, "UtilityName")
                val instagramURLIndex = getColumnIndexOrThrow(cursor, "InstagramURL")
                val defaultLatitudeIndex = getColumnIndexOrThrow(cursor, "DefaultLatitude")
                val defaultLongitudeIndex = getColumnIndexOrThrow(cursor, "DefaultLongitude")
                val latitudeIndex = getColumnIndexOrThrow(cursor, "Latitude")
                val longitudeIndex = getColumnIndexOrThrow(cursor, "Longitude")
                val templateMasterIDIndex = getColumnIndexOrThrow(cursor, "TemplateMasterID")
                val aMHTemplateTypeIDIndex = getColumnIndexOrThrow(cursor, "AMHTemplateTypeID")
                val aMHTemplateTypeNameIndex = getColumnIndexOrThrow(cursor, "AMHTemplateTypeName")
                val aMBTemplateTypeIDIndex = getColumnIndexOrThrow(cursor, "AMBTemplateTypeID")
                val aMBTemplateTypeNameIndex = getColumnIndexOrThrow(cursor, "AMBTemplateTypeName")
                val captchaIndex = getColumnIndexOrThrow(cursor, "Captcha")
                val isExternalPaymentLinkIndex = getColumnIndexOrThrow(cursor, "IsExternalPaymentLink")
                val externalPaymentLinkIndex = getColumnIndexOrThrow(cursor, "ExternalPaymentLink")
                val uploadURLIndex = getColumnIndexOrThrow(cursor, "UploadURL")
                val downloadURLIndex = getColumnIndexOrThrow(cursor, "downloadURL")
                val pdfBillUrlIndex = getColumnIndexOrThrow(cursor, "PdfBillUrl")
                val faqIndex = getColumnIndexOrThrow(cursor, "FAQ")
                val helpUrlIndex = getColumnIndexOrThrow(cursor, "HelpUrl")
                val companyUrlIndex = getColumnIndexOrThrow(cursor, "CompanyUrl")
                val termsAndConditionIndex = getColumnIndexOrThrow(cursor, "TermsAndCondition")
                val privacyPolicyIndex = getColumnIndexOrThrow(cursor, "PrivacyPolicy")
                val greenButtonUrlIndex = getColumnIndexOrThrow(cursor, "GreenButtonUrl")
                val timeOffsetIndex = getColumnIndexOrThrow(cursor, "TimeOffset")
                val dashBoardBannerContentIndex = getColumnIndexOrThrow(cursor, "dashBoardBannerContent")
                val onboardingPreloginIndex = getColumnIndexOrThrow(cursor, "OnboardingPrelogin")
                val onboardingPostLoginIndex = getColumnIndexOrThrow(cursor, "OnboardingPostLogin")
                val onboardingNoneIndex = getColumnIndexOrThrow(cursor, "OnboardingNone")
                val usageMonthDurationIndex = getColumnIndexOrThrow(cursor, "UsageMonthDuration")
                val compareLimitIndex = getColumnIndexOrThrow(cursor, "CompareLimit")
                val scheduleDaysOffsetIndex = getColumnIndexOrThrow(cursor, "ScheduleDaysOffset")
                val isNewUsageApiIndex = getColumnIndexOrThrow(cursor, "IsNewUsageApi")
                val isNewGreenButtonApiIndex = getColumnIndexOrThrow(cursor, "IsNewGreenButtonApi")
                val isNewPaymentLocationIndex = getColumnIndexOrThrow(cursor, "IsNewPaymentLocation")
                // The column name here has a lower-case 'owner', while the property drops the Is
                // prefix. The value is later read as text rather than turned into a Boolean.
                val ownerAutoSyncToCISIndex = getColumnIndexOrThrow(cursor, "IsownerAutoSyncToCIS")
                val resendEmailOtpDurationIndex = getColumnIndexOrThrow(cursor, "ResendEmailOtpDuration")
                val resendMobileOtpDurationIndex = getColumnIndexOrThrow(cursor, "ResendMobileOtpDuration")
                val maxAttempttoSubmitOTPIndex = getColumnIndexOrThrow(cursor, "MaxAttempttoSubmitOTP")
                val enableMultiAccountSyncIndex = getColumnIndexOrThrow(cursor, "EnableMultiAccountSync")
                val multiFileCountIndex = getColumnIndexOrThrow(cursor, "MultiFileCount")
                val multiFileSizeIndex = getColumnIndexOrThrow(cursor, "MultiFileSize")
                val otpCommunicationModeIndex = getColumnIndexOrThrow(cursor, "OTPCommunicationMode")
                val otpCharacterTypeIndex = getColumnIndexOrThrow(cursor, "OTPCharacterType")
                val enableBothPaperAndPaperlessIndex = getColumnIndexOrThrow(cursor, "EnableBothPaperAndPaperless")
                val externalOutageURLIndex = getColumnIndexOrThrow(cursor, "ExternalOutageURL")
                val customizedUrlListIndex = getColumnIndexOrThrow(cursor, "CustomizedUrlList")
                val preLoginCustomizedUrlListIndex = getColumnIndexOrThrow(cursor, "PreLoginCustomizedUrlList")
                // moveToFirst returns false for an empty result, giving null. When more than one
                // row carries the id, only the first row the query returns is mapped and the
                // others are ignored.
                return if (cursor.moveToFirst()) {
                    // A new object is built on each call. Inside apply the bare names refer to its
                    // properties, so utilityId on the next line stores the row's value in the
                    // object, not in the loader's constructor argument.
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
                        // chartOrientation keeps the raw Int, unlike the flag columns below, which
                        // are reduced to Booleans.
                        chartOrientation = cursor.getInt(chartOrientationIndex)
                        // Flags are derived by comparing with zero: a stored 0 gives false and any
                        // other value, such as 1 or 2, gives true.
                        isExternalPowerRateLink = cursor.getInt(isExternalPowerRateLinkIndex) != 0
                        externalPowerRateLink = cursor.getString(externalPowerRateLinkIndex)
                        isExternalWaterRateLink = cursor.getInt(isExternalWaterRateLinkIndex) != 0
                        externalWaterRateLink = cursor.getString(externalWaterRateLinkIndex)
                        isExternalGasRateLink = cursor.getInt(isExternalGasRateLinkIndex) != 0
                        externalGasRateLink = cursor.getString(externalGasRateLinkIndex)
                        isExternalCrashLog = cursor.getInt(isExternalCrashLogIndex) != 0
                        // emailOption, like the budget limits below, keeps the stored Int as is;
                        // no range check is applied here.
                        emailOption = cursor.getInt(emailOptionIndex)
                        isModernStyle = cursor.getInt(isModernStyleIndex) != 0
                        monthlyBudgetMaxLimit = cursor.getInt(monthlyBudgetMaxLimitIndex)
                        netUsageInversion = cursor.getInt(netUsageInversionIndex) != 0
                        iMonthlyBudgetMaxLimit = cursor.getInt(iMonthlyBudgetMaxLimitIndex)
                        showDecimal = cursor.getInt(showDecimalIndex) != 0
                        uptoDecimalPlaces = cursor.getInt(uptoDecimalPlacesIndex)
                        waterAllocationUnit = cursor.getString(waterAllocationUnitIndex)
                        solarDays = cursor.getInt(solarDaysIndex)
                        // calendarOrBilling is an Int, not a Boolean, so values other than 0 and 1
                        // pass through unchanged.
                        calendarOrBilling = cursor.getInt(calendarOrBillingIndex)
                        copyRightES = cursor.getString(copyRightESIndex)
                        utilityName = cursor.getString(utilityNameIndex)
                        instagramURL = cursor.getString(instagramURLIndex)
                        // The four coordinates are read with getDouble, so their fractional part
                        // is kept.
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
                        // The FAQ column feeds the property spelled fAQ.
                        fAQ = cursor.getString(faqIndex)
                        helpUrl = cursor.getString(helpUrlIndex)
                        companyUrl = cursor.getString(companyUrlIndex)
                        termsAndCondition = cursor.getString(termsAndConditionIndex)
                        privacyPolicy = cursor.getString(privacyPolicyIndex)
                        greenButtonUrl = cursor.getString(greenButtonUrlIndex)
                        timeOffset = cursor.getString(timeOffsetIndex)
                        dashBoardBannerContent = cursor.getString(dashBoardBannerContentIndex)
                        // Each onboarding column becomes its own Boolean. Nothing here checks that
                        // only one of the three is set, so several or none may be true.
                        onboardingPrelogin = cursor.getInt(onboardingPreloginIndex) != 0
                        onboardingPostLogin = cursor.getInt(onboardingPostLoginIndex) != 0
                        onboardingNone = cursor.getInt(onboardingNoneIndex) != 0
                        usageMonthDuration = cursor.getInt(usageMonthDurationIndex)
                        compareLimit = cursor.getInt(compareLimitIndex)
                        // scheduleDaysOffset is stored as read; no check keeps it non-negative.
                        scheduleDaysOffset = cursor.getInt(scheduleDaysOffsetIndex)
                        isNewUsageApi = cursor.getInt(isNewUsageApiIndex) != 0
                        isNewGreenButtonApi = cursor.getInt(isNewGreenButtonApiIndex) != 0
                        isNewPaymentLocation = cursor.getInt(isNewPaymentLocationIndex) != 0
                        // Read with getString even though the column name starts with Is, so
                        // callers get the stored text rather than a Boolean.
                        ownerAutoSyncToCIS = cursor.getString(ownerAutoSyncToCISIndex)
                        // Both resend durations use getLong, so values beyond the Int range stay
                        // whole; every other numeric count here is read with getInt.
                        resendEmailOtpDuration = cursor.getLong(resendEmailOtpDurationIndex)
                        resendMobileOtpDuration = cursor.getLong(resendMobileOtpDurationIndex)
                        maxAttempttoSubmitOTP = cursor.getInt(maxAttempttoSubmitOTPIndex)
                        enableMultiAccountSync = cursor.getInt(enableMultiAccountSyncIndex) != 0
                        multiFileCount = cursor.getInt(multiFileCountIndex)
                        // multiFileCount and multiFileSize are plain Ints; no limit is enforced at
                        // load time.
                        multiFileSize = cursor.getInt(multiFileSizeIndex)
                        otpCommunicationMode = cursor.getString(otpCommunicationModeIndex)
                        otpCharacterType = cursor.getString(otpCharacterTypeIndex)
                        enableBothPaperAndPaperless = cursor.getInt(enableBothPaperAndPaperlessIndex) != 0
                        // The value of the ExternalOutageURL column is stored in the defaultText
                        // property.
                        defaultText = cursor.getString(externalOutageURLIndex)
                        customizedUrlList = cursor.getString(customizedUrlListIndex)
                        // A column added to this mapping needs both a getColumnIndexOrThrow lookup
                        // above and an assignment in this block, or its value is never read.
                        preLoginCustomizedUrlList = cursor.getString(preLoginCustomizedUrlListIndex)
                    }
                } else {
                    // Reached only when the result has no rows; the cursor is still closed by use
                    // and the query released by the finally.
                    null
                }
            }
        } finally {
            // Returns the statement to Room's pool; the query object must not be bound or run
            // again after this call.
            query.release()
        }
    }
}
