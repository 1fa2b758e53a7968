/*
 * Collects Android helpers for billing and account screens: customer intent extras, alert dialogs,
 * a reflective view-flag setter, lifecycle dispatch wiring and parsers that turn server JSON into
 * model objects. Instances carry a kind code that the constructors pick, and createCustomerBundle
 * switches on it. The open package, provider and view methods can be replaced by subclasses.
 * Companion functions need no instance and hold the one shared state, a cached reflection Field
 * that every instance's setViewFlags fills on first use and reuses afterwards. parseAppConfig also
 * writes theme preferences while it parses, and showSessionExpiredDialog builds an auth header and
 * hands it to showAlertDialog's positive button.
 */
package app.billing5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import app.alert.MultiHelper
import app.billing.history.DateRangeFilter
import app.billing2.AutoPayFragment
import app.cache.sync.LabelHelper
import app.config3.PreferenceHelper
import app.util.StringUtils
import app.model.CollectionsBundle
import app.model.ControlProperty
import app.model3.Attachment
import app.ui.DispatchClickListener
import app.ui.util.DialogConfig
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.currentCalendar
import app.ui.util.parseBooleanSafe
import app.ui.util.parseIntOrDefault
import app.ui.util.resolveThemeColor
import app.ui.util.AppUtils2.supportedLanguages as stringFallback
import app.ui.util.trimOrEmpty
import app.util.StringUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.GetBannerURLInfo
import com.pelnelio.scm.application.data.database.entities.GetMetricSystemData
import com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData
import com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import com.pelnelio.scm.application.data.database.entities.OutagePolygonTheme
import com.pelnelio.scm.module.common.view.AttachmentViewerActivity
import com.pelnelio.scm.module.contact_support.model.FaqData
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Calendar
import java.util.Collections
import java.util.Date
import org.json.JSONObject
import app.params.CommonUtils
import app.text.StringFormat
import password.FormValidator
import support.AppHelpers

/**
 * Base helper whose behaviour is tied to the mutable kind code; each secondary constructor funnels
 * into the primary one with a fixed or filtered kind, so kind is always set before any method
 * runs.
 */
open class AppUtils(@JvmField var kind: Int) {

    /**
     * No-argument form, giving kind 0.
     */
    constructor() : this(0)

    // kinds outside 12..29 fall back to 2
    constructor(kind: Int, extra: Int) : this(if (kind in 12..29) kind else 2)

    /**
     * Any StringUtils argument gives kind 9; the argument itself is not kept.
     */
    constructor(utils: StringUtils) : this(9)

    /**
     * Any value, including null, gives kind 6 and is not kept.
     */
    constructor(value: Any?) : this(6)

    /**
     * Packs the five customer fields into a new Bundle under fixed EXTRA_ keys; null arguments are
     * stored as null entries, so readers get null back rather than a missing-key default.
     */
    fun createCustomerBundle(
        customerNumber: String?,
        postCode: String?,
        customerType: String,
        dob: String?,
        abnNumber: String?
    ): Bundle {
        // Whatever kind is, the returned Bundle holds the same five keys with the same values;
        // kind 23 takes its own branch.
        return when (kind) {
            23 -> {
                Bundle().apply {
                    putString("EXTRA_CUSTOMER_NUMBER", customerNumber)
                    putString("EXTRA_POST_CODE", postCode)
                    putString("EXTRA_CUSTOMER_TYPE", customerType)
                    putString("EXTRA_DOB", dob)
                    putString("EXTRA_ABN_NUMBER", abnNumber)
                }
            }

            else -> {
                Bundle().apply {
                    putString("EXTRA_CUSTOMER_NUMBER", customerNumber)
                    putString("EXTRA_POST_CODE", postCode)
                    putString("EXTRA_CUSTOMER_TYPE", customerType)
                    putString("EXTRA_DOB", dob)
                    putString("EXTRA_ABN_NUMBER", abnNumber)
                }
            }
        }
    }

    /**
     * In this base class every call throws IllegalStateException, so only a subclass override can
     * return a ProviderInfo.
     */
    open fun getProviderInfo(resolveInfo: ResolveInfo): ProviderInfo {
        throw IllegalStateException("Unable to get provider info prior to API 19");
    }

    /**
     * Propagates NameNotFoundException from getPackageInfo when the package is not installed, and
     * may return null when the package info carries no signatures.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Returns an empty, immutable list regardless of the intent, so callers must not add to the
     * result.
     */
    open fun queryActivities(pm: PackageManager, intent: Intent): List<Any> {
        return Collections.emptyList();
    }

    /**
     * Replaces bits of View's private mViewFlags through reflection, looking the field up once per
     * process and caching it in the companion.
     */
    open fun setViewFlags(view: View, viewFlags: Int) {
        // The fetched flag is set even when the lookup fails, so a missing field is never searched
        // for again and later calls become no-ops.
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags").apply {
                    isAccessible = true;
                };
            } catch (e: NoSuchFieldException) {
                // A missing field is only logged; viewFlagsField stays null and the let block
                // below is skipped.
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFieldFetched = true;
        }

        viewFlagsField?.let { field ->
            try {
                // Example: old flags 0xD and viewFlags 0x4 give (0xD and not 0xC) = 0x1, then 0x1
                // or 0x4 = 0x5; other bits set in viewFlags are OR-ed in as well.
                val oldViewFlags = field.getInt(view);
                // clear the visibility bits (0xC) before applying the new value
                val mask = 0xC.inv();
                val updatedViewFlags = viewFlags or (oldViewFlags and mask);
                field.setInt(view, updatedViewFlags);
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    /**
     * Builds a MultiHelper dialog from the many parameters and shows it at once. Defaults read
     * labels and theme colors at call time, and because message comes before activity, callers
     * pass the later arguments by name.
     */
    fun showAlertDialog(
        message: String = "",
        activity: Activity,
        title: String = if (StringUtils2.containsIgnoreCase(
                        LabelHelper.getResourceLabel(R.string.Common_Message),
                        "ML", ignoreCase = true
                )
        ) "Message" else LabelHelper.getResourceLabel(
                R.string.Common_Message
        ),
        showTitle: Boolean = false,
        positiveText: String = if (StringUtils2.containsIgnoreCase(
                        LabelHelper.getResourceLabel(
                                R.string.ML_Others_Span_OK
                        ), "ML", ignoreCase = true
                )
        ) "Ok" else LabelHelper.getResourceLabel(R.string.ML_Others_Span_OK),
        positiveClick: View.OnClickListener? = null,
        extraText: String? = null,
        cancelClick: View.OnClickListener? = null,
        negativeText: String? = null,
        negativeClick: View.OnClickListener? = null,
        iconColor: Int = Color.parseColor(UiHelper.getButtonColor()),
        layoutRes: Int = resolveThemeColor(activity, R.attr.scmTextColorTertiary),
        messageColor: Int = resolveThemeColor(activity, R.attr.scmTextColorPrimary),
        themeRes: Int = resolveThemeColor(activity, R.attr.scmTextColorPrimary),
        board: Int = 20
    ) {
        // MultiHelper exposes its settings as data, which this method casts to DialogConfig and
        // fills before createAlert.
        val builder = MultiHelper(activity)
        val data = builder.data as DialogConfig

        builder.apply {
            data.apply {
                // Title, themeRes and width go in before setMessage and the rest after; the cast
                // to DialogConfig throws ClassCastException if data is another type.
                this.title = title
                this.themeRes = themeRes
                this.width = board
            }
            // The message color travels with the text through setMessage instead of through the
            // config fields.
            setMessage(messageColor, message)
            data.apply {
                this.cancelable = true
                this.showTitle = showTitle
                this.positiveText = positiveText
                this.positiveClick = positiveClick
                // The iconColor argument is stored in iconRes and, below, the layoutRes argument,
                // a resolved theme color by default, goes into layoutRes.
                this.iconRes = iconColor
                this.extraText = extraText
                this.cancelClick = cancelClick
                this.negativeText = negativeText
                this.negativeClick = negativeClick
                this.layoutRes = layoutRes
                // The neutral button is always cleared, so only positive, negative and cancel
                // actions can be supplied.
                this.neutralText = null
                this.neutralClick = null
                this.dismissable = true
            }
        }
        // createAlert builds the dialog from the config filled above, so it must run after every
        // field is set.
        builder.createAlert().alertDialog.show();
    }

    companion object {

        /**
         * Shared by every AppUtils instance and subclass, set by the first setViewFlags call.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * True once a lookup of mViewFlags has been tried, whether or not it succeeded.
         */
        @JvmField
        var viewFlagsFieldFetched = false

        /**
         * Pushes an event into the activity's lifecycle only when that lifecycle is a
         * LifecycleRegistry; any other activity is left untouched.
         */
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle;
                if (lifecycle is LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event);
                }
            }
        }

        /**
         * Builds a DateRangeFilter whose end is now and whose start depends on type; defaultEnd is
         * consulted only for type 5.
         */
        fun createDateRange(
            type: Int,
            defaultStart: Date?,
            defaultEnd: Date?
        ): DateRangeFilter {
            val filter = DateRangeFilter().apply { this.type = type };
            // One calendar at the current time serves both ends: endDate is read from it before
            // any add call, and cal.time returns a new Date, so the later shift leaves endDate at
            // now.
            val cal = currentCalendar();
            var startDate = defaultStart;
            var endDate = cal.time;

            when (type) {
                // Types 2, 3 and 4 move the start back one, two and three calendar years from now;
                // for example type 3 starts exactly two years before the moment of the call.
                2 -> {
                    cal.add(Calendar.YEAR, -1);
                    startDate = cal.time;
                }

                3 -> {
                    cal.add(Calendar.YEAR, -2);
                    startDate = cal.time;
                }

                4 -> {
                    cal.add(Calendar.YEAR, -3);
                    startDate = cal.time;
                }

                // Type 5 keeps the caller's start and uses defaultEnd, falling back to now when it
                // is null; any type not listed keeps defaultStart, which may be null, with an end
                // of now.
                5 -> {
                    endDate = defaultEnd ?: Date();
                }
            }

            filter.startDate = startDate;
            filter.endDate = endDate;
            return filter;
        }

        /**
         * Makes sure the activity carries a lifecycle ReportFragment, adding one through the
         * framework fragment manager under the library's tag.
         */
        fun initLifecycleDispatcher(activity: Activity) {
            // On API 29 and above the library's own injection runs first; the tag check below
            // still guards the manual add.
            if (Build.VERSION.SDK_INT >= 29) {
                ReportFragment.injectIfNeededIn(activity);
            }
            val fragmentManager = activity.fragmentManager;
            val tag = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";
            // Looking up the tag first means repeated calls add at most one fragment under this
            // tag.
            if (fragmentManager.findFragmentByTag(tag) != null) {
                return;
            }
            fragmentManager.beginTransaction()
                    .add(ReportFragment(), tag)
                    .commit();
            // Runs the commit now so the fragment is attached before this method returns instead
            // of on a later loop pass.
            fragmentManager.executePendingTransactions();
        }

        /**
         * Missing keys fall back to 0 for SrNo and to an empty string for the text fields, so the
         * result never has null text from absent keys.
         */
        fun parseFaqData(jsonObject: JSONObject): FaqData {
            return FaqData().apply {
                srNo = jsonObject.optInt("SrNo");
                faq = jsonObject.optString("FAQ");
                answer = jsonObject.optString("Answer");
            };
        }

        /**
         * A null argument is replaced with an empty JSONObject so readStringPair always receives
         * an object; the returned AppHelpers is a new, default-built instance.
         */
        fun parseBannerContent(data: JSONObject?): AppHelpers {
            val obj = data ?: JSONObject();
            return AppHelpers().apply {
                StringFormat.readStringPair(obj, "BannerContent", "<set-?>", "BannerOriginalContent", "<set-?>");
                StringFormat.readStringPair(obj, "BannerName", "<set-?>", "Alternatetext", "<set-?>");
                StringFormat.readStringPair(obj, "LinkURL", "<set-?>", "Description", "<set-?>");
            };
        }

        /**
         * Turns the attribute keys of one control into ControlProperty entries tagged with the
         * control type from MLControlType, or an empty string when absent. Each key adds one entry
         * only when present, in a fixed order, so an empty object gives an empty list.
         */
        fun parseControlAttributes(json: JSONObject): ArrayList<ControlProperty> {
            val appUtils = ArrayList<ControlProperty>()
            val chunkCount = json.optString("MLControlType", "")

            if (json.has("SCPControlType")) {
                val value = json.optString(
                        "SCPControlType"
                )
                // Each entry holds the control type, the attribute key and its value as a string,
                // whatever its JSON type.
                appUtils.add(ControlProperty(chunkCount, "SCPControlType", value))
            }

            if (json.has("MultiLingual")) {
                val value = json.optString(
                        "MultiLingual"
                )
                appUtils.add(ControlProperty(chunkCount, "MultiLingual", value))
            }

            if (json.has("Min_Length")) {
                val value = json.optString(
                        "Min_Length"
                )
                appUtils.add(ControlProperty(chunkCount, "Min_Length", value))
            }

            if (json.has("Max_Length")) {
                val value = json.optString(
                        "Max_Length"
                )
                appUtils.add(ControlProperty(chunkCount, "Max_Length", value))
            }

            if (json.has("Type")) {
                val value = json.optString(
                        "Type"
                )
                appUtils.add(ControlProperty(chunkCount, "Type", value))
            }

            if (json.has("Mandatory")) {
                val value = json.optString(
                        "Mandatory"
                )
                appUtils.add(ControlProperty(chunkCount, "Mandatory", value))
            }

            // The first five entries of the supported language list serve as key suffixes, so that
            // list needs at least five elements or indexing throws.
            val textLength = stringFallback
            var index = 0
            while (index < 5) {
                val suffix = textLength[index]
                // Lookup uses the plain template key, while the stored name comes from
                // CommonUtils.concat2 on the base key and suffix; for a suffix S the key checked
                // is InvalidErrorMessageS.
                if (json.has("InvalidErrorMessage$suffix")) {
                    val key = "InvalidErrorMessage"
                    appUtils.add(
                            ControlProperty(
                                    chunkCount,
                                    CommonUtils.concat2(key, suffix),
                                    json.optString("InvalidErrorMessage$suffix")
                            )
                    )
                }

                // Help text per suffix follows the same pattern, so one suffix can add zero, one
                // or two entries.
                if (json.has("HelpIconText$suffix")) {
                    val key = "HelpIconText"
                    appUtils.add(
                            ControlProperty(
                                    chunkCount,
                                    CommonUtils.concat2(key, suffix),
                                    json.optString("HelpIconText$suffix")
                            )
                    )
                }

                ++index
            }

            // These single-key checks run after the suffix loop, so their entries always follow
            // the per-language messages in the list.
            if (json.has("ParameterName")) {
                val value = json.optString(
                        "ParameterName"
                )
                appUtils.add(ControlProperty(chunkCount, "ParameterName", value))
            }

            if (json.has("Use_Email_ID_as_User_ID")) {
                val value = json.optString("Use_Email_ID_as_User_ID")
                appUtils.add(ControlProperty(chunkCount, "Use_Email_ID_as_User_ID", value))
            }

            if (json.has("Alphabet")) {
                val value = json.optString(
                        "Alphabet"
                )
                appUtils.add(ControlProperty(chunkCount, "Alphabet", value))
            }

            if (json.has("Number")) {
                val value = json.optString(
                        "Number"
                )
                appUtils.add(ControlProperty(chunkCount, "Number", value))
            }

            if (json.has("Security_Level")) {
                val value = json.optString(
                        "Security_Level"
                )
                appUtils.add(ControlProperty(chunkCount, "Security_Level", value))
            }

            // The key is matched as a literal string, hyphen and leading digits included.
            if (json.has(
                            "8-32_Characters"
                    )
            ) {
                val value = json.optString(
                        "8-32_Characters"
                )
                appUtils.add(ControlProperty(chunkCount, "8-32_Characters", value))
            }

            if (json.has(
                            "Uppercase"
                    )
            ) {
                val value = json.optString(
                        "Uppercase"
                )
                appUtils.add(ControlProperty(chunkCount, "Uppercase", value))
            }

            if (json.has(
                            "Special_Character"
                    )
            ) {
                val value = json.optString(
                        "Special_Character"
                )
                appUtils.add(ControlProperty(chunkCount, "Special_Character", value))
            }

            if (json.has(
                            "URL_Link"
                    )
            ) {
                val value = json.optString(
                        "URL_Link"
                )
                appUtils.add(ControlProperty(chunkCount, "URL_Link", value))
            }
            if (json.has(
                            "Choose"
                    )
            ) {
                val value = json.optString(
                        "Choose"
                )
                appUtils.add(ControlProperty(chunkCount, "Choose", value))
            }
            if (json.has(
                            "HelpIcon"
                    )
            ) {
                val value = json.optString(
                        "HelpIcon"
                )
                appUtils.add(ControlProperty(chunkCount, "HelpIcon", value))
            }
            if (json.has(
                            "Validation_Against_CIS"
                    )
            ) {
                val value = json.optString(
                        "Validation_Against_CIS"
                )
                appUtils.add(ControlProperty(chunkCount, "Validation_Against_CIS", value))
            }
            // The list is new on each call and may be empty.
            return appUtils
        }

        /**
         * Maps the configuration response into a CollectionsBundle, one typed list per JSON array.
         * Each list is set to a new empty list before its array is read, so a missing array leaves
         * an empty list rather than null.
         */
        fun parseAppConfig(json: JSONObject): CollectionsBundle {

            return CollectionsBundle().apply {
                // optJSONArray returns null when the key is missing or not an array, which skips
                // the loop for that list.
                val utilityData = json.optJSONArray("GetUtilityData")
                names = arrayListOf<GetUtilityData>()
                utilityData?.let {
                    (0 until it.length()).forEach { index ->
                        with(utilityData.optJSONObject(index)) {
                            val objData = GetUtilityData().apply {
                                utilityId = optInt("UtilityId")
                                logo = optString("Logo")
                                copyRight = optString("Copyright")
                                customerServiceNumber = optString("CustomerServiceNumber")
                                customerServiceEmail = optString("CustomerServiceEmail")
                                billingEnquiriesNumber = optString("BillingEnquiriesNumber")
                                billingEnquiriesEmail = optString("BillingEnquiriesEmail")
                                facebook = optString("Facebook")
                                twitter = optString("Twitter")
                                youtube = optString("Youtube")
                                registrationTermCond = optString("RegistrationTermCond")
                                registrationPrivacyPol = optString("RegistrationPrivacyPol")
                                defaultLoginPage = optString("DefaultLoginPage")
                                compareChartType = optString("CompareChartType")
                                chartOrientation = optInt("ChartOrientation")
                                isExternalPowerRateLink = optBoolean("IsExternalPowerRateLink")
                                externalPowerRateLink = optString("ExternalPowerRateLink")
                                isExternalWaterRateLink = optBoolean("IsExternalWaterRateLink")
                                externalWaterRateLink = optString("ExternalWaterRateLink")
                                isExternalGasRateLink = optBoolean("IsExternalGasRateLink")
                                externalGasRateLink = optString("ExternalGasRateLink")
                                isExternalCrashLog = optBoolean("IsExternalCrashLog")
                                emailOption = optInt("EmailOption")
                                isModernStyle = optBoolean("IsModernStyle")
                                monthlyBudgetMaxLimit = optInt("MonthlyBudgetMaxLimit")
                                netUsageInversion = optBoolean("NetUsageInversion")
                                iMonthlyBudgetMaxLimit = optInt("IMonthlyBudgetMaxLimit")
                                showDecimal = optBoolean("ShowDecimal")
                                uptoDecimalPlaces = optInt("UptoDecimalPlaces")
                                waterAllocationUnit = optString("WaterAllocationUnit")
                                solarDays = optInt("SolarDays")
                                calendarOrBilling = optInt("CalendarOrBilling")
                                copyRightES = optString("CopyRightES")
                                utilityName = optString("UtilityName")
                                instagramURL = optString("InstagramURL")
                                defaultLatitude = optDouble("DefaultLatitude")
                                defaultLongitude = optDouble("DefaultLongitude")
                                latitude = optDouble("Latitude")
                                longitude = optDouble("Longitude")
                                templateMasterID = optInt("TemplateMasterID")
                                amhTemplateTypeID = optInt("AMHTemplateTypeID")
                                amhTemplateTypeName = optString("AMHTemplateTypeName")
                                ambTemplateTypeID = optInt("AMBTemplateTypeID")
                                ambTemplateTypeName = optString("AMBTemplateTypeName")
                                captcha = optString("Captcha")
                                isExternalPaymentLink = optBoolean("IsExternalPaymentLink")
                                externalPaymentLink = optString("ExternalPaymentLink")
                                preLoginCustomizedUrlList =
                                    optString("preloginCustomizedUrlList")
                                customizedUrlList = optString("customizedUrlList")
                                // Upload, download, bill, FAQ and green button paths are prefixed
                                // with the fixed portal base; an absent key still yields the bare
                                // base, since optString gives an empty string.
                                uploadURL =
                                    "https://portal.example/portal/" + optString(
                                        "UploadURL"
                                    )
                                downloadURL =
                                    "https://portal.example/portal/" + optString(
                                        "DownloadURL"
                                    )
                                pdfBillUrl =
                                    "https://portal.example/portal/" + optString(
                                        "PdfBillUrl"
                                    )
                                faq =
                                    "https://portal.example/portal/" + optString(
                                        "FAQ"
                                    )
                                // Help and company links are kept as sent, without the portal
                                // prefix.
                                helpUrl = optString("HelpUrl")
                                companyUrl = optString("CompanyUrl")
                                // Terms and privacy paths also get the mob=true query appended
                                // after the prefix.
                                termsAndCondition =
                                    "https://portal.example/portal/" + optString(
                                        "TermsAndCondition"
                                    ) + "?mob=true"
                                privacyPolicy =
                                    "https://portal.example/portal/" + optString(
                                        "PrivacyPolicy"
                                    ) + "?mob=true"
                                greenButtonUrl =
                                    "https://portal.example/portal/" + optString(
                                        "GreenButtonUrl"
                                    )
                                timeOffset = optString("TimeOffset")
                                dashBoardBannerContent = optString("dashBoardBannerContent")
                                onboardingPrelogin = optBoolean("OnboardingPrelogin")
                                onboardingPostLogin = optBoolean("OnboardingPostLogin")
                                onboardingNone = optBoolean("OnboardingNone")
                                // Passing the current field value as fallback keeps the model's
                                // default when the key is absent.
                                usageMonthDuration =
                                    optInt("Usage_MonthDuration", usageMonthDuration)
                                compareLimit = optInt("CompareLimit", compareLimit)
                                // The days offset arrives as a string and is parsed with 0 given
                                // as the fallback.
                                scheduleDaysOffset =
                                    optString("ConfigurabledaysBill").parseIntOrDefault(0)
                                isNewUsageApi = optBoolean("IsNewUsageApi")
                                isNewGreenButtonApi = optBoolean("IsNewGreenButtonApi")
                                isNewPaymentLocation = optBoolean("IsNewPaymentLocation")
                                ownerAutoSyncToCIS = optString("IsownerAutoSyncToCIS")
                                // Absent keys fall back to 120 and 60 for the resend durations and
                                // to 2 for the maximum OTP attempts.
                                resendEmailOtpDuration =
                                    optLong("ResendEmailOtpDuration", 120L)
                                resendMobileOtpDuration =
                                    optLong("ResendMobileOtpDuration", 60L)
                                maxAttempttoSubmitOTP =
                                    optInt("MaxAttempttoSubmitOTP", 2)
                                enableMultiAccountSync =
                                    optBoolean("EnableMultiAccountSync", false)
                                multiFileCount = optInt("MultiFileCount")
                                multiFileSize = optInt("MultiFileSize")
                                otpCommunicationMode =
                                    optString("OTPCommunicationMode").trimOrEmpty()
                                otpCharacterType = optString("OTPCharacterType").trimOrEmpty()
                                // The flag arrives as text, is trimmed, then converted to a
                                // boolean with parseBooleanSafe.
                                enableBothPaperAndPaperless =
                                    optString("EnableBothPaperAndPaperless").trimOrEmpty()
                                        .parseBooleanSafe()
                                // The outage link is stored in defaultText.
                                defaultText = optString("externalOutageURL").trimOrEmpty()
                            }
                            names?.add(objData)
                        }
                    }
                }

                // Each key and value pair becomes one GetMetricSystemData, kept in the order of
                // the array.
                val metricSystemData = json.optJSONArray("GetMetricSystemData")
                urls = arrayListOf<GetMetricSystemData>()
                metricSystemData?.let {
                    (0 until metricSystemData.length()).forEach { index ->
                        val objData = GetMetricSystemData().apply {
                            with(metricSystemData.optJSONObject(index)) {
                                key = optString("Key")
                                value = optString("Value")
                            }
                        }
                        urls?.add(objData)
                    }
                }

                // Each role and right name pair becomes one GetReadRightRoleData.
                val readRightRoleData = json.optJSONArray("GetReadRightRoleData")
                labels = arrayListOf<GetReadRightRoleData>()
                readRightRoleData?.let {
                    (0 until readRightRoleData.length()).forEach { index ->
                        val objData = GetReadRightRoleData().apply {
                            with(readRightRoleData.optJSONObject(index)) {
                                roleID = optInt("RoleID")
                                rightName = optString("RightName")
                            }
                        }
                        labels?.add(objData)
                    }
                }

                // Theme entries are stored as read, and two of them are also written to
                // preferences during parsing.
                val themeConfiguration = json.optJSONArray("GetThemeConfiguration")
                types = arrayListOf<GetThemeConfiguration>()
                themeConfiguration?.let {
                    (0 until themeConfiguration.length()).forEach { index ->
                        val objData = GetThemeConfiguration().apply {
                            with(themeConfiguration.optJSONObject(index)) {
                                configID = optInt("ConfigID")
                                utilityID = optInt("UtilityID")
                                moduleName = optString("ModuleName")
                                configOption = optString("ConfigOption")
                                configValue = optString("ConfigValue")
                                // The ConfigValue of an entry with ConfigID 48 is written under
                                // the button_color preference key and one with ID 50 under the
                                // theme_color key; if several entries share an ID, the last one
                                // wins.
                                if (configID == 48) {
                                    PreferenceHelper.setPreference(
                                        "com.pelnelio.scm.button_color", configValue
                                    )
                                }
                                if (configID == 50) {
                                    PreferenceHelper.setPreference(
                                        "com.pelnelio.scm.theme_color", configValue
                                    )
                                }
                            }
                        }
                        types?.add(objData)
                    }
                }

                // Banner entries keep content, link and navigation mode; NavigationMode defaults
                // to false when absent.
                val bannerURLInfo = json.optJSONArray("GetBannerURLInfo")
                codes = arrayListOf<GetBannerURLInfo>()

                bannerURLInfo?.let {
                    (0 until bannerURLInfo.length()).forEach { index ->
                        val objData = GetBannerURLInfo().apply {
                            with(bannerURLInfo.optJSONObject(index)) {
                                bannerContent = optString("BannerContent")
                                linkURL = optString("LinkURL")
                                navigationMode = optBoolean("NavigationMode")
                            }
                        }
                        codes?.add(objData)
                    }
                }
                // The array name is read as spelled here, so a response using any other spelling
                // leaves values empty.
                val ouatgePolygonTheme = json.optJSONArray("OuatgePolygonTheme")
                values = arrayListOf<OutagePolygonTheme>()
                ouatgePolygonTheme?.let {
                    (0 until ouatgePolygonTheme.length()).forEach { index ->
                        val objData = OutagePolygonTheme().apply {
                            with(ouatgePolygonTheme.optJSONObject(index)) {
                                configID = optInt("ConfigID")
                                utilityID = optInt("UtilityID")
                                moduleName = optString("ModuleName")
                                configOption = optString("ConfigOption")
                                configValue = optString("ConfigValue")
                            }
                        }
                        values?.add(objData)
                    }
                }
            }
        }

        /**
         * Copies the given arguments into a new Bundle, so later changes to the caller's Bundle do
         * not reach the fragment; null args give an empty arguments Bundle.
         */
        fun newFragmentWithArgs(args: Bundle?): AutoPayFragment {
            return AutoPayFragment().apply {
                arguments = Bundle().apply {
                    args?.let { putAll(it) }
                }
            };
        }

        /**
         * Starts the attachment viewer with the attachment and registration flag as extras.
         * FLAG_ACTIVITY_NEW_TASK lets the call work from a non-activity context such as an
         * application context.
         */
        fun openAttachmentViewer(context: Context, attachment: Attachment, isre: Boolean) {
            val viewer = Intent(
                    context,
                    AttachmentViewerActivity::class.java
            ).apply {
                putExtra("com.pelnelio.scm.ATTACHMENT", attachment);
                putExtra("isregistration", isre);
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            };
            context.startActivity(viewer);
        }

        /**
         * Returns a new FormValidator bound to the given context on every call; nothing is cached.
         */
        fun createPanel(context: Context): FormValidator {
            return FormValidator(context);
        }

        /**
         * Looper.myLooper is null on a thread without a looper, so such threads report false.
         */
        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * Shows the session-expired message with a DispatchClickListener as the positive action, given
     * an empty parameter map and a body map with the source type and a Basic auth header.
     */
    fun showSessionExpiredDialog(context: Activity) {
        val paramsmap = HashMap<String, String>()
        val bodyparamsmap = HashMap<String, String>()
        // Encrypted user id and session token are joined with a colon by StringUtils.join before
        // encoding.
        val authHeader: String =
            StringUtils.join(SessionManager.encryptedUserId, ":", SessionManager.sessionToken)

        // toByteArray encodes as UTF-8, and NO_WRAP keeps the Base64 text on one line so the
        // header value holds no newline.
        val encodedAuthHeader = Base64.encodeToString(authHeader.toByteArray(), Base64.NO_WRAP)
        bodyparamsmap.put("SourceType", "1")
        bodyparamsmap.put(
            "Authorization",
            "Basic ".plus(encodedAuthHeader)
        )
        // Message and context are passed by position; the rest use named arguments, so title,
        // button text and colors keep showAlertDialog's defaults.
        showAlertDialog(
                LabelHelper.getResourceLabel(R.string.Login_SessionExpired),
                context,
                showTitle = false,
                positiveClick = (DispatchClickListener(paramsmap, bodyparamsmap, context, 2)),
        )
    }

}
