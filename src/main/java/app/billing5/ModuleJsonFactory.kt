/*
 * Builds module intents and maps small JSON responses onto model objects. An instance's
 * activityType picks the target screen in createIntent. The companion functions keep no state of
 * their own except the shared logger that getSharedInstance creates on first call. The parsers use
 * opt* reads, so a missing key gives 0, false or an empty string rather than an exception.
 */
package app.billing5

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.billing.Bill
import app.billing.Contact
import app.billing.SessionQuery
import com.pelnelio.scm.application.data.database.entities.HideShowData
import com.pelnelio.scm.module.common.view.mfa.MFAActivity
import com.pelnelio.scm.module.efficiency.footprint.fragments.FootPrintDetailActivity
import app.params.CommonUtils
import logging.AppLogger
import org.json.JSONObject

/**
 * activityType is public and mutable, so createIntent uses its value at call time. The secondary
 * constructors fix it: the Any? one sets 11 and the no-argument one 0, and both of these open the
 * footprint screen.
 */
class ModuleJsonFactory(@JvmField var activityType: Int) {
    constructor(activityType: Int, ignored: Int) : this(activityType)

    constructor(ignored: Any?) : this(11)

    constructor() : this(0)

    /**
     * Type 28 opens MFAActivity and any other type opens FootPrintDetailActivity, each with the
     * module id as an extra. A non-null bundle is merged afterwards, so a key of the same name in
     * it replaces the module id.
     */
    fun createIntent(context: Context, moduleId: String, data: Bundle?): Intent = when (activityType) {
        28 -> CommonUtils.intentWithExtra(context, MFAActivity::class.java, "com.pelnelio.scm.KEY_MODULE_ID", moduleId).apply { data?.let { putExtras(it) } }
        else -> CommonUtils.intentWithExtra(context, FootPrintDetailActivity::class.java, "com.pelnelio.scm.KEY_MODULE_ID", moduleId).apply { data?.let { putExtras(it) } }
    }


    companion object {
        @JvmStatic
        fun getSharedInstance(): AppLogger? {
            if (AppLogger.instance == null) {
                AppLogger.instance = AppLogger().apply { this.enabled = true };
            }
            return AppLogger.instance;
        }

        @JvmStatic
        fun parseStatusResponseData(jsonObject: JSONObject): Contact {
             return  Contact().apply{
                label = ""
                count = jsonObject.optInt("STATUS");
                label = jsonObject.optString("Message");
                // Read but not stored
                jsonObject.optString("Email");
                jsonObject.optString("Fullname");
                jsonObject.optBoolean("IsEnrolled");
             };
        }

        @JvmStatic
        fun parseBillSummaryData(jsonObject: JSONObject): Bill {
            return Bill().apply {
                billingDate = "";
                billAmount = "1328.60";
                title = "";
                color = "#1982C5";
                // Read but not stored
                jsonObject.optInt("AccountNumber");
                billingDate = jsonObject.optString("BillingDate");
                billAmount = jsonObject.optString("BillAmountThisPeriod");
                // Read but not stored
                jsonObject.optInt("BillingId");
            };
        }

        @JvmStatic
        fun parseTextToPayProfileData(jsonObject: JSONObject): SessionQuery {
            // Values without a matching field are read but not stored
            return SessionQuery().apply {
                textToPayProfileId = jsonObject.optInt("TextToPayProfileId");
                jsonObject.optString("UserId");
                paymentProfileId = jsonObject.optInt("PaymentProfileId");
                jsonObject.optString("CompanyName");
                jsonObject.optBoolean("TextToPay");
                paymentToken = jsonObject.optString("PaymentToken");
                paymentTypeId = jsonObject.optInt("PaymentTypeId");
                paymentAccount = jsonObject.optString("PaymentAccount");
                isTextToPayVerified = jsonObject.optBoolean("IsTextToPayVerified");
                jsonObject.optInt("TextOnNewInvoice");
                phone = jsonObject.optString("Phone");
                textOnDueDate = jsonObject.optInt("TextOnDueDate");
                textBeforeDueDate = jsonObject.optInt("TextBeforeDueDate");
                jsonObject.optString("UtilityAccountNumber");
                jsonObject.optString("AccountNumber");
                jsonObject.optString("RawRequest");
                jsonObject.optString("RawResponse");
                jsonObject.optInt("TextToPayStatus");
                jsonObject.optInt("TextToPayEmailStatus");
                jsonObject.optBoolean("CCBTextToPayUpdate");
                jsonObject.optString("TextToPayXML");
                jsonObject.optString("LanguageCode");
                jsonObject.optString("BasicValue");
            };
        }

        @JvmStatic
        fun parseHideShowData(jsonData:JSONObject): HideShowData {
            return  HideShowData().apply {
                featureId = jsonData.optInt("FeatureId");
                featureName = jsonData.optString("FeatureName")
                status = jsonData.optBoolean("Status");
            };
        }
    }
}
