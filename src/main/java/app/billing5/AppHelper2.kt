/*
 * Collects helpers used by billing and shared screens: an intent for the common module screen,
 * parsers that turn JSON into billing models and FAQ lists, toolbar setup on an activity or a
 * view, restoring a SavedStateHandle, and a snackbar with custom content. Nearly all helpers sit
 * in the companion object, and none of them keeps state between calls except the shared
 * `instance`. The toolbar helpers depend on order: they reset the search row, style and fill the
 * text views, clear and rebuild the right icon area, and only then post the elevation runnable. A
 * second constructor looks up map layer colour and line-width resources, using names built from an
 * index and a key.
 */
package app.billing5

import com.pelnelio.scm.module.billing.model.PrePaidBillingSummaryData
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.SavedStateHandle

import app.dialog.ActionCallback
import app.ui.ToolbarConfig
import app.ui.ToolbarElevationRunnable
import app.ui.util.ButtonConfig
import app.ui.util.ConfigHolder
import app.ui.util.SnackBarClickListener
import app.ui.util.currentCalendar
import app.ui.util.formatNameCase
import app.ui.util.hide
import app.ui.util.UiHelper
import app.ui.util.resolveThemeColor
import app.ui.util.trimOrEmpty
import app.billing.BillTransaction
import app.billing.Contact2
import app.billing.Contract
import app.billing.PaymentDetails
import app.billing.PaymentPlanDetails
import app.faq.FaqModule

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.components.ComponentRegistrar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.DelayAutoCompleteTextView
import com.pelnelio.scm.module.common.view.CommonActivity

import navigation.ModuleNavigator
import app.params.CommonUtils
import app.text.StringFormat
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.Provider
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Implements ModuleNavigator by building intents for CommonActivity, and ActionCallback with a run
 * that does nothing; `instance` below is made with the no-argument constructor, while the
 * three-argument constructor looks up style resources as it is built.
 */
class AppHelper2 : ModuleNavigator, ActionCallback {

    /**
     * The module id is stored under "com.pelnelio.scm.KEY_MODULE_ID" for CommonActivity to read.
     */
    override fun createModuleIntent(context: Context, moduleId: String, extras: Bundle?): Intent {
        // CommonUtils.intentWithExtra receives the target activity class, the key and the module
        // id, and the intent it returns is extended below rather than rebuilt.
        val intent = CommonUtils.intentWithExtra(
            context,
            CommonActivity::class.java,
            "com.pelnelio.scm.KEY_MODULE_ID",
            moduleId
        )
        // Null extras leave the module id as the only extra; a non-null bundle is merged in
        // afterwards, so a bundle carrying the same key replaces the module id.
        extras?.let { bundle -> intent.putExtras(bundle) }
        return intent
    }

    companion object {
        /**
         * One row of the prepaid billing detail answer; the summary holds no fields of its own.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): PrePaidBillingSummaryData = PrePaidBillingSummaryData()

        /**
         * Looks up the view by id in the activity's current content, so that layout must hold a
         * DelayAutoCompleteTextView under txtAutoComplete for the returned value to be usable.
         */
        fun findAutoCompleteView(activity: FragmentActivity): DelayAutoCompleteTextView {
            return activity.findViewById(R.id.txtAutoComplete)
        }

        /**
         * Exactly one of the two rows is shown. True hides the normal row and shows the search
         * row, false does the reverse, and GONE means the hidden row takes no layout space.
         */
        fun swapVisibility(normalView: View, searchView: View, isSearchActive: Boolean) {
            if (isSearchActive) {
                normalView.visibility = View.GONE
                searchView.visibility = View.VISIBLE
            } else {
                normalView.visibility = View.VISIBLE
                searchView.visibility = View.GONE
            }
        }

        @JvmField
        val instance = AppHelper2()

        /**
         * Fills a PaymentDetails from an account JSON object, treating a null object as empty and
         * keeping that same object on data.jsonObject. Four nested objects (service address,
         * mailing address, bank details, card details) are each read into a fresh Contract in the
         * same way: clear its four fields, then fill id, label, value and unit from four keys. A
         * missing nested object becomes an empty JSONObject, so no lookup fails on absent
         * structure.
         */
        fun fillAccountFields(addNewData: JSONObject?, data: PaymentDetails) {
            val objectJson = addNewData ?: JSONObject()
            data.jsonObject = objectJson
            // The JSON keys and property names do not pair by meaning: name takes
            // accountNumberField, email takes utilityTypeField, phone primaryEmailField, address
            // paymentMethodField and zipCode billDeliveryMethodField. Any change must keep this
            // exact key-to-property mapping.
            data.name = CommonUtils.optTrimmedString(objectJson, "accountNumberField", "<set-?>")
            data.email = CommonUtils.optTrimmedString(objectJson, "utilityTypeField", "<set-?>")
            objectJson.optString("meterIdentifierField").trimOrEmpty()
            // Here phone is read with optString plus trimOrEmpty rather than the CommonUtils
            // helper; optString returns an empty string for a missing key, so an absent
            // primaryEmailField gives an empty phone.
            data.phone = objectJson.optString("primaryEmailField").trimOrEmpty()
            data.address = CommonUtils.optTrimmedString(objectJson, "paymentMethodField", "<set-?>")
            data.zipCode = CommonUtils.optTrimmedString(objectJson, "billDeliveryMethodField", "<set-?>")

            val serviceAddress: JSONObject =
                objectJson.optJSONObject("serviceAddressField") ?: JSONObject()
            // A new Contract is assigned before it is read back, so whatever data.primaryData held
            // before is dropped, not merged.
            data.primaryData = Contract()

            val service = data.primaryData
            service.id = ""
            service.label = ""
            service.value = ""
            service.unit = ""
            // Service address slots: id takes addressLine1Field, label the suburb, value the state
            // and unit the post code.
            service.id = CommonUtils.optTrimmedString(serviceAddress, "addressLine1Field", "<set-?>")
            StringFormat.readStringPair(
                serviceAddress, "addressLine2Field", "<set-?>", "addressLine3Field", "<set-?>"
            )
            service.label = CommonUtils.optTrimmedString(serviceAddress, "suburbField", "<set-?>")
            service.value = CommonUtils.optTrimmedString(serviceAddress, "stateField", "<set-?>")
            service.unit = CommonUtils.optTrimmedString(serviceAddress, "postCodeField", "<set-?>")
            serviceAddress.optString("PropertyChanged").trimOrEmpty()

            val serviceAddress1: JSONObject =
                objectJson.optJSONObject("mailingAddressField") ?: JSONObject()
            // Same as the service address: the mailing address replaces data.secondaryData with a
            // new Contract filled from mailingAddressField.
            data.secondaryData = Contract()

            val mailing = data.secondaryData
            mailing.id = ""
            mailing.label = ""
            mailing.value = ""
            mailing.unit = ""
            mailing.id = CommonUtils.optTrimmedString(serviceAddress1, "addressLine1Field", "<set-?>")
            StringFormat.readStringPair(
                serviceAddress1, "addressLine2Field", "<set-?>", "addressLine3Field", "<set-?>"
            )
            mailing.label = CommonUtils.optTrimmedString(serviceAddress1, "suburbField", "<set-?>")
            mailing.value = CommonUtils.optTrimmedString(serviceAddress1, "stateField", "<set-?>")
            mailing.unit = CommonUtils.optTrimmedString(serviceAddress1, "postCodeField", "<set-?>")
            serviceAddress1.optString("PropertyChanged").trimOrEmpty()

            val serviceAddress2: JSONObject =
                objectJson.optJSONObject("bankDetailsField") ?: JSONObject()
            // Bank details go into a new Contract on data.bankDetailsData, with its fields cleared
            // before they are filled.
            data.bankDetailsData = Contract()

            val bankDetails = data.bankDetailsData
            bankDetails.id = ""
            bankDetails.label = ""
            bankDetails.value = ""
            bankDetails.unit = ""
            // Bank slots: id takes the bank name, label the branch number, value the account
            // holder's name and unit the account number.
            bankDetails.id = CommonUtils.optTrimmedString(serviceAddress2, "bank_NameField", "<set-?>")
            bankDetails.label = CommonUtils.optTrimmedString(serviceAddress2, "branchNumberField", "<set-?>")
            bankDetails.value =
                CommonUtils.optTrimmedString(serviceAddress2, "accountHoldersNameField", "<set-?>")
            bankDetails.unit =
                CommonUtils.optTrimmedString(serviceAddress2, "bankAccountNumberField", "<set-?>")
            serviceAddress2.optString("PropertyChanged").trimOrEmpty()

            val serviceAddress3: JSONObject =
                objectJson.optJSONObject("cardDetailsField") ?: JSONObject()
            // Card details go into a new Contract on data.cardDetailsData, built in the same way
            // as the other three.
            data.cardDetailsData = Contract()

            val cardDetails = data.cardDetailsData
            cardDetails.id = ""
            cardDetails.label = ""
            cardDetails.value = ""
            cardDetails.unit = ""
            // Card slots: id takes the card type, label the holder's name (key spelled
            // cardHodersNameField), value the card number and unit the expiry date.
            cardDetails.id = CommonUtils.optTrimmedString(serviceAddress3, "cardTypeField", "<set-?>")
            cardDetails.label = CommonUtils.optTrimmedString(serviceAddress3, "cardHodersNameField", "<set-?>")
            cardDetails.value = CommonUtils.optTrimmedString(serviceAddress3, "cardNumberField", "<set-?>")
            cardDetails.unit = CommonUtils.optTrimmedString(serviceAddress3, "expiryDateField", "<set-?>")
            serviceAddress3.optString("PropertyChanged").trimOrEmpty()
        }
        /**
         * Sets up the shared toolbar inside the activity's content, covering status bar and app
         * bar backgrounds, text colours, left, center and right parts, and click listeners. Every
         * view is found by a fixed id in the activity, so all of them must exist in its current
         * layout. The search row is hidden at the start of every call, and the right icon area is
         * emptied before it is rebuilt, so repeated calls do not stack icons.
         */
        fun applyToolbarConfig(activity: Activity, config: ToolbarConfig) {
            // With a left icon, the status bar and app bar use the fixed morning colour, and
            // config.backgroundColor goes to the greeting gradient view. Without one,
            // config.backgroundColor styles both the status bar and the app bar.
            if (config.hasLeftIcon) {
                currentCalendar()
                UiHelper.setStatusBarBackground(activity, R.color.morning_color_code)
            } else {
                UiHelper.setStatusBarBackground(activity, config.backgroundColor)
            }

            // Get views
            val llRightIcon: LinearLayout = activity.findViewById(R.id.llRightIcon)
            val appBarLayout: AppBarLayout = activity.findViewById(R.id.appBarLayout)
            val toolbarComponent: View = activity.findViewById(R.id.rlToolbarComponent)
            val toolBarSearchComponent: View =
                activity.findViewById(R.id.rlToolbarSearchComponent)

            val tvSearchCancelIcon: TextView = activity.findViewById(R.id.tvSearchCancelIcon)
            val txtAutoComplete = activity.findViewById<AutoCompleteTextView>(R.id.txtAutoComplete)

            val toolbar: Toolbar = activity.findViewById(R.id.toolbar)

            // Every call starts from the normal toolbar row visible and the search row gone.
            swapVisibility(toolbarComponent, toolBarSearchComponent, false)

            when {
                config.hasLeftIcon -> {
                    currentCalendar()
                    // The app bar gets a colour int resolved by ContextCompat.getColor, while the
                    // gradient view receives config.backgroundColor through setBackgroundResource,
                    // so that field is used as a resource id. greetingGradientView must exist
                    // whenever hasLeftIcon is true.
                    appBarLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.morning_color_code
                        )
                    )
                    activity.findViewById<View>(R.id.greetingGradientView)
                        .setBackgroundResource(config.backgroundColor)
                }
                else -> appBarLayout.setBackgroundResource(config.backgroundColor)
            }

            // toolbarType is passed as an importantForAccessibility mode, so it must hold one of
            // the View.IMPORTANT_FOR_ACCESSIBILITY_* values.
            appBarLayout.importantForAccessibility = config.toolbarType
            appBarLayout.contentDescription = config.toolbarAccessibilityText

            val tvLeftIcon: TextView = activity.findViewById(R.id.tvLeftIcon)
            val tvLeftHeaderText: TextView = activity.findViewById(R.id.tvLeftHeaderText)
            val tvLeftHeaderTitleText: TextView =
                activity.findViewById(R.id.tvLeftHeaderTitleText)
            val tvCenterHeaderText: TextView = activity.findViewById(R.id.tvCenterHeaderText)

            // leftPadding becomes the text size of the left icon, which TextView's textSize setter
            // takes in scaled pixels; it is not applied as padding.
            tvLeftIcon.textSize = config.leftPadding.toFloat()

            // Set icon colors
            tvLeftIcon.setTextColor(config.iconColor)
            tvLeftHeaderText.setTextColor(config.iconColor)
            tvLeftHeaderTitleText.setTextColor(config.iconColor)
            tvCenterHeaderText.setTextColor(config.iconColor)
            // iconColor is applied as a colour int through setTextColor, unlike backgroundColor;
            // the search field's text, hint and cancel icon all share it.
            txtAutoComplete.setTextColor(config.iconColor)
            txtAutoComplete.setHintTextColor(config.iconColor)
            tvSearchCancelIcon.setTextColor(config.iconColor)

            // The title view ends up hidden in both branches; hasToolbarText only decides whether
            // its text is cleared as well.
            if (config.hasToolbarText) {
                tvLeftHeaderTitleText.text = ""
                tvLeftHeaderTitleText.hide()
            } else {
                tvLeftHeaderTitleText.hide()
            }

            // The search field's cursor is tinted with the same iconColor as its text.
            UiHelper.tintCursor(txtAutoComplete, config.iconColor)
            // Handle left text action
            if (config.hasLeftAction) {
                tvLeftIcon.text = config.leftText
                tvLeftIcon.setOnClickListener(config.leftListener)
                tvLeftIcon.importantForAccessibility = config.leftIconType
                tvLeftIcon.contentDescription = config.leftAccessibilityText
            }
            // Visibility is set on every call, but text, listener and accessibility values are
            // written only when the flag is true, so a hidden view keeps the values from an
            // earlier call.
            tvLeftIcon.visibility = if (config.hasLeftAction) View.VISIBLE else View.GONE

            // Handle left header text
            if (config.hasCenterAction) {
                // The left header view is controlled by hasCenterAction and filled from rightText
                // and rightIconType; its content description repeats rightText.
                tvLeftHeaderText.text = config.rightText
                tvLeftHeaderText.importantForAccessibility = config.rightIconType
                tvLeftHeaderText.contentDescription = config.rightText
            }
            tvLeftHeaderText.visibility = if (config.hasCenterAction) View.VISIBLE else View.GONE

            // Handle center text
            if (config.hasCenterText) {
                // formatNameCase changes only the displayed text; the content description keeps
                // centerText unchanged.
                tvCenterHeaderText.text = config.centerText.formatNameCase()
                tvCenterHeaderText.importantForAccessibility = config.centerType
                tvCenterHeaderText.contentDescription = config.centerText
            }
            tvCenterHeaderText.visibility = if (config.hasCenterText) View.VISIBLE else View.GONE

            // Handle menu icon
            llRightIcon.removeAllViews()
            if (config.hasRightIcon) {
                // RightIconBuilder gets the icon container together with both toolbar rows, the
                // cancel icon, the search field and the config, and builds into llRightIcon, which
                // was just emptied.
                RightIconBuilder.build(
                    activity,
                    llRightIcon,
                    toolbarComponent,
                    toolBarSearchComponent,
                    tvSearchCancelIcon,
                    txtAutoComplete,
                    config
                )
            }
            // The whole toolbar then gets rightListener, and the posted ToolbarElevationRunnable
            // receives 0 here but 1 in applyToolbarConfigToView; that argument is the only
            // difference in what is posted.
            llRightIcon.visibility = if (config.hasRightIcon) View.VISIBLE else View.GONE

            // Handle toolbar click
            toolbar.setOnClickListener(config.rightListener)
            // Post the toolbar runnable after layout
            appBarLayout.post(ToolbarElevationRunnable(appBarLayout, config, 0))
        }

        /**
         * Applies toolbar configuration to a custom layout view
         * @param activity The activity context
         * @param config The toolbar configuration
         * @param view The root view of the layout containing toolbar views
         */
        fun applyToolbarConfigToView(
            activity: Activity, config: ToolbarConfig, view: View
        ) {
            // Set status bar
            UiHelper.setStatusBarBackground(activity, config.backgroundColor)

            // Get views using view.findViewById
            val llRightIcon: LinearLayout = view.findViewById(R.id.llRightIcon)
            // Toolbar views are searched under the given view, not the activity, but
            // greetingGradientView below is still looked up in the activity. In this variant the
            // status bar always takes config.backgroundColor, whatever hasLeftIcon is.
            val appBarLayout: AppBarLayout = view.findViewById(R.id.appBarLayout)
            val toolbarComponent: View = view.findViewById(R.id.rlToolbarComponent)
            val toolBarSearchComponent: View =
                view.findViewById(R.id.rlToolbarSearchComponent)

            val tvSearchCancelIcon: TextView = view.findViewById(R.id.tvSearchCancelIcon)
            val txtAutoComplete = view.findViewById<AutoCompleteTextView>(R.id.txtAutoComplete)

            val toolbar: Toolbar = view.findViewById(R.id.toolbar)

            // Same reset as the activity variant: the normal row is shown and the search row is
            // hidden.
            swapVisibility(toolbarComponent, toolBarSearchComponent, false)

            // Set background
            when {
                // With a left icon, the app bar's background is removed (set to null) rather than
                // coloured, and config.backgroundColor goes to the activity's gradient view as a
                // resource id.
                config.hasLeftIcon -> {
                    appBarLayout.background = null
                    activity.findViewById<View>(R.id.greetingGradientView)
                        .setBackgroundResource(config.backgroundColor)
                }
                else -> appBarLayout.setBackgroundResource(config.backgroundColor)
            }
            appBarLayout.importantForAccessibility = config.toolbarType
            appBarLayout.contentDescription = config.toolbarAccessibilityText

            // This variant has no title text view, so it colours one fewer view than
            // applyToolbarConfig.
            val tvLeftIcon: TextView = view.findViewById(R.id.tvLeftIcon)
            val tvLeftHeaderText: TextView = view.findViewById(R.id.tvLeftHeaderText)
            val tvCenterHeaderText: TextView = view.findViewById(R.id.tvCenterHeaderText)

            // As in applyToolbarConfig, leftPadding sets the left icon's text size.
            tvLeftIcon.textSize = config.leftPadding.toFloat()

            // Set icon colors
            tvLeftIcon.setTextColor(config.iconColor)
            tvLeftHeaderText.setTextColor(config.iconColor)
            tvCenterHeaderText.setTextColor(config.iconColor)
            txtAutoComplete.setTextColor(config.iconColor)
            txtAutoComplete.setHintTextColor(config.iconColor)
            tvSearchCancelIcon.setTextColor(config.iconColor)

            // The cursor tint matches the search text colour.
            UiHelper.tintCursor(txtAutoComplete, config.iconColor)
            // Handle left text action
            if (config.hasLeftAction) {
                tvLeftIcon.text = config.leftText
                tvLeftIcon.setOnClickListener(config.leftListener)
                tvLeftIcon.importantForAccessibility = config.leftIconType
                tvLeftIcon.contentDescription = config.leftAccessibilityText
            }
            // Text, listener and accessibility values are written only when hasLeftAction is true;
            // visibility is set every time.
            tvLeftIcon.visibility = if (config.hasLeftAction) View.VISIBLE else View.GONE

            // Handle left header text
            if (config.hasCenterAction) {
                tvLeftHeaderText.text = config.rightText
                tvLeftHeaderText.importantForAccessibility = config.rightIconType
                tvLeftHeaderText.contentDescription = config.rightText
            }
            // The left header is again controlled by hasCenterAction and shows rightText.
            tvLeftHeaderText.visibility = if (config.hasCenterAction) View.VISIBLE else View.GONE

            // Handle center text
            if (config.hasCenterText) {
                tvCenterHeaderText.text = config.centerText.formatNameCase()
                tvCenterHeaderText.importantForAccessibility = config.centerType
                tvCenterHeaderText.contentDescription = config.centerText
            }
            // The center title is shown only when hasCenterText is true, using the case-formatted
            // text.
            tvCenterHeaderText.visibility = if (config.hasCenterText) View.VISIBLE else View.GONE

            // Handle menu icon
            llRightIcon.removeAllViews()
            if (config.hasRightIcon) {
                // The icons are built into the container under the given view, which was emptied
                // just above.
                RightIconBuilder.build(
                    activity,
                    llRightIcon,
                    toolbarComponent,
                    toolBarSearchComponent,
                    tvSearchCancelIcon,
                    txtAutoComplete,
                    config
                )
            }
            // The icon container is hidden when there are no right icons, and the runnable posted
            // below receives 1.
            llRightIcon.visibility = if (config.hasRightIcon) View.VISIBLE else View.GONE

            // Handle toolbar click
            toolbar.setOnClickListener(config.rightListener)
            // Post the toolbar runnable after layout
            appBarLayout.post(ToolbarElevationRunnable(appBarLayout, config, 1))
        }
        /**
         * Parse FAQ module list from JSON array
         * @param jsonArray JSON array containing module objects
         * @return ArrayList of FaqModule objects that have at least one FAQ
         */
        fun parseModuleList(jsonArray: JSONArray): ArrayList<FaqModule> {
            // Entries keep the order of the array; only modules with a positive Faq_count are
            // kept.
            val list = ArrayList<FaqModule>()
            val size1 = jsonArray.length()

            for (i in 0 until size1) {
                // An entry that is not a JSONObject, such as a number, string or null, fails this
                // check and is skipped; optJSONObject below then returns the same object.
                val faqModuleJson = jsonArray.opt(i)
                if (faqModuleJson is JSONObject) {
                    val moduleObj = jsonArray.optJSONObject(i)
                    // Missing keys fall back to 0 or an empty string, so a module without
                    // Faq_count counts as 0 and is dropped.
                    val moduleId = moduleObj.optInt("moduleId", 0)
                    val moduleName = moduleObj.optString("moduleName", "")
                    val controlText = moduleObj.optString("ControlText", "")
                    val faqCount = moduleObj.optInt("Faq_count", 0)

                    // FaqModule takes its arguments in the order name, id, control text, count.
                    val faqModule = FaqModule(moduleName, moduleId, controlText, faqCount)

                    // Example: [{"moduleId":3,"Faq_count":2},{"moduleId":4},"x"] yields one
                    // FaqModule, the one with id 3.
                    if (faqCount > 0)
                        list.add(faqModule)
                }
            }
            return list
        }
        /**
         * Builds a BillTransaction by first setting all thirteen string fields to empty, then
         * overwriting each of them from the JSON. Plain fields use optString, which returns an
         * empty string for a missing key and the text form of a value that is not a string. Four
         * fields go through CommonUtils.optSecondString, which receives two key names plus two
         * more strings; which value it returns is decided inside CommonUtils.
         */
        fun parseBillTransaction(jsonObject: JSONObject): BillTransaction {
            val billTransaction = BillTransaction()

            // Default initialization with empty strings
            billTransaction.accountNumber = ""
            billTransaction.docType = ""
            billTransaction.billingDate = ""
            billTransaction.billAmountThisPeriod = ""
            billTransaction.powerAmount = ""
            billTransaction.transactionAmountVal = ""
            billTransaction.powerAmountVal = ""
            billTransaction.transactionDataBaseDate = ""
            billTransaction.transactionDate = ""
            billTransaction.transactionStatus = ""
            billTransaction.channel = ""
            billTransaction.paymentType = ""
            billTransaction.transactionId = ""

            // fill from JSON
            billTransaction.apply {
                // accountNumber comes from optSecondString given the keys AccountNumber and
                // DisplayBillAmountThisPeriod.
                accountNumber = CommonUtils.optSecondString(
                    jsonObject, "AccountNumber", "jsonObject.optString(\"AccountNumber\")",
                    "DisplayBillAmountThisPeriod",
                    "jsonObject.optString(\"Di\u2026layBillAmountThisPeriod\")"
                )
                // docType comes from optSecondString given DocType and BillingDataBaseDate.
                docType = CommonUtils.optSecondString(
                    jsonObject, "DocType", "jsonObject.optString(\"DocType\")",
                    "BillingDataBaseDate", "jsonObject.optString(\"BillingDataBaseDate\")"
                )
                billingDate = jsonObject.optString("BillingDate")
                billAmountThisPeriod = jsonObject.optString("BillAmountThisPeriod")
                transactionAmountVal = jsonObject.optString("TransactionAmountVal")
                powerAmountVal = jsonObject.optString("PowerAmountVal")
                transactionDataBaseDate = jsonObject.optString("TransactionDataBaseDate")
                // transactionDate comes from optSecondString given TransactionDate and
                // TransactionAmount.
                transactionDate = CommonUtils.optSecondString(
                    jsonObject, "TransactionDate", "jsonObject.optString(\"TransactionDate\")",
                    "TransactionAmount", "jsonObject.optString(\"TransactionAmount\")"
                )
                transactionStatus = jsonObject.optString("TransactionStatus")
                // powerAmount comes from optSecondString given PowerAmount and BillingDueDate.
                powerAmount = CommonUtils.optSecondString(
                    jsonObject, "PowerAmount", "jsonObject.optString(\"PowerAmount\")",
                    "BillingDueDate", "jsonObject.optString(\"BillingDueDate\")"
                )
                // JSON keys are case-sensitive, so the lower-case channel and paymenttype and the
                // spelling TransactionID must match what the server sends exactly.
                channel = jsonObject.optString("channel")
                paymentType = jsonObject.optString("paymenttype")
                transactionId = jsonObject.optString("TransactionID")
            }

            return billTransaction
        }
        /**
         * Builds PaymentPlanDetails from a plan JSON object, treating null as empty. Six string
         * fields are cleared first, then filled from the root and from the nested
         * paymentPlanStatus. invoices and schedules are replaced with new lists holding one entry
         * per array element, as CryptoJsonHelper and Contact2 objects, so earlier list contents
         * are never kept.
         */
        fun parsePaymentPlan(pJsonObj: JSONObject?): PaymentPlanDetails {
            val jsonObject = pJsonObj ?: JSONObject()

            val paymentPlanDetails = PaymentPlanDetails()

            paymentPlanDetails.apply {
                status = ""
                planStartDate = ""
                startDate = ""
                endDate = ""
                cancelReason = ""
                instalmentFrequency = ""
                // Root-level fields
                StringFormat.readStringPair(
                    jsonObject, "customerId", "<set-?>", "paymentPlanType", "<set-?>"
                )
                // A missing paymentPlanStatus becomes an empty object, so status and planStartDate
                // then come from the helper's handling of absent keys.
                val paymentPlanStatus = jsonObject.optJSONObject("paymentPlanStatus") ?: JSONObject()
                // Two different startDate keys are read: planStartDate takes
                // paymentPlanStatus.startDate, while startDate below takes the root-level
                // startDate.
                status = CommonUtils.optTrimmedString(paymentPlanStatus, "status", "<set-?>")
                planStartDate = CommonUtils.optTrimmedString(paymentPlanStatus, "startDate", "<set-?>")
                StringFormat.readStringPair(
                    jsonObject, "quotedDate", "<set-?>", "paymentPlanId", "<set-?>"
                )
                jsonObject.optString("quotedExpiryDate").trimOrEmpty()
                // startDate, like instalmentFrequency, is read with optString and trimOrEmpty;
                // endDate and cancelReason use the CommonUtils helper.
                startDate = jsonObject.optString("startDate").trimOrEmpty()
                endDate = CommonUtils.optTrimmedString(jsonObject, "endDate", "<set-?>")
                cancelReason = CommonUtils.optTrimmedString(jsonObject, "cancelReason", "<set-?>")

                jsonObject.optString("amountToBePaid").trimOrEmpty()
                instalmentFrequency =
                    jsonObject.optString("instalmentFrequency").trimOrEmpty()

                // Plan duration
                StringFormat.readStringPair(
                    jsonObject, "planDuration", "<set-?>", "totalInvoiceOutstandingAmount", "<set-?>"
                )
                // Payment method details
                val paymentMethodDetails =
                    jsonObject.optJSONObject("paymentMethodDetails") ?: JSONObject()
                paymentMethodDetails.optString("paymentMethod").trimOrEmpty()

                // Invoices list
                val invoicesArray = jsonObject.optJSONArray("invoices") ?: JSONArray()
                // The constructor argument is only an initial capacity; the list starts empty, and
                // the loop adds one invoice for each array index.
                invoices = ArrayList(invoicesArray.length())
                for (i in 0 until invoicesArray.length()) {
                    // A null or non-object element becomes an empty JSONObject and still adds an
                    // invoice, so invoices.size always equals invoicesArray.length(); for example
                    // [{...}, 5] gives two invoices.
                    val invoiceJson = invoicesArray.optJSONObject(i) ?: JSONObject()
                    val invoice = CryptoJsonHelper().apply {
                        // Invoice fields
                        StringFormat.readStringPair(
                            invoiceJson, "invoiceNumber", "<set-?>", "dueDate", "<set-?>"
                        )
                        invoiceJson.optString("status").trimOrEmpty()
                        // Account data
                        val accountJson = invoiceJson.optJSONObject("account") ?: JSONObject()
                        StringFormat.readStringPair(
                            accountJson, "accountNumber", "<set-?>", "accountType", "<set-?>"
                        )

                        // Supply address
                        val supplyAddressJson =
                            accountJson.optJSONObject("supplyAddress") ?: JSONObject()
                        StringFormat.readStringPair(
                            supplyAddressJson, "addressLine1", "<set-?>", "suburb", "<set-?>"
                        )
                        StringFormat.readStringPair(
                            supplyAddressJson, "state", "<set-?>", "postcode", "<set-?>"
                        )
                        supplyAddressJson.optString("addressLine2").trimOrEmpty()

                        // Billing period
                        val billingPeriodJson =
                            supplyAddressJson.optJSONObject("billingPeriod") ?: JSONObject()
                        StringFormat.readStringPair(billingPeriodJson, "from", "<set-?>", "to", "<set-?>")

                        // Amounts
                        StringFormat.readStringPair(
                            invoiceJson, "netBillAmount", "<set-?>", "amountPaid", "<set-?>"
                        )
                        StringFormat.readStringPair(
                            invoiceJson, "amountOutstanding", "<set-?>", "invoiceId", "<set-?>"
                        )
                    }
                    invoices.add(invoice)
                }

                // Schedules list
                val schedulesArray = jsonObject.optJSONArray("schedules") ?: JSONArray()
                // schedules is also rebuilt from empty, with one entry per element of the
                // schedules array.
                schedules = ArrayList(schedulesArray.length())
                for (i in 0 until schedulesArray.length()) {
                    // As with invoices, an element that is not an object becomes an empty
                    // JSONObject, so the lengths always match.
                    val scheduleJson = schedulesArray.optJSONObject(i) ?: JSONObject()
                    // Contact2 slots for a schedule: name takes date, number takes
                    // installmentAmount, type takes datePaid and note takes status, each cleared
                    // first.
                    val schedule = Contact2().apply {
                        name = ""
                        number = ""
                        type = ""
                        note = ""
                        scheduleJson.optString("instalmentId").trimOrEmpty()
                        name = scheduleJson.optString("date").trimOrEmpty()
                        number = CommonUtils.optTrimmedString(scheduleJson, "installmentAmount", "<set-?>")
                        scheduleJson.optString("amountPaid").trimOrEmpty()
                        type = scheduleJson.optString("datePaid").trimOrEmpty()
                        note = CommonUtils.optTrimmedString(scheduleJson, "status", "<set-?>")
                        scheduleJson.optString("amountOutstanding").trimOrEmpty()
                    }

                    schedules.add(schedule)
                }
            }

            return paymentPlanDetails
        }
        /**
         * Without saved state, the extras are copied key by key into a new map, or an empty SavedStateHandle
         * is built when extras are null too. With saved state, the extras are ignored and the map
         * is rebuilt from the parallel "keys" and "values" lists.
         */
        fun restoreSavedState(savedState: Bundle?, extra: Bundle?): SavedStateHandle {
            val t0: SavedStateHandle
            if (savedState == null) {
                if (extra == null) {
                    t0 = SavedStateHandle()
                } else {
                    val map: MutableMap<String, Any?> = HashMap()
                    // Each extra is copied as its Bundle.get value into a HashMap, so the
                    // resulting handle does not keep the bundle's key order.
                    for (key in extra.keySet()) {
                        map[key]=extra.get(key)
                    }
                    t0 = SavedStateHandle(map)
                }
                return t0
            }
            // The bundle's class loader is set to SavedStateHandle's loader before the lists are
            // read, so their parcelled contents are unmarshalled with that loader.
            savedState.classLoader = SavedStateHandle::class.java.classLoader!!
            val keys = savedState.getParcelableArrayList<Parcelable>("keys")
            val values = savedState.getParcelableArrayList<Parcelable>("values")
            // A missing list, or lists of different lengths, throws instead of pairing partial
            // data; for example 3 keys with 2 values fails here.
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state".toString())
            }
            // A LinkedHashMap keeps the order of the keys list.
            val map: MutableMap<String, Any?> = LinkedHashMap()
            val keyIterator: Iterator<*> = keys.iterator()
            var index = 0
            while (keyIterator.hasNext()) {
                // Keys pair with values by position, keys[i] with values[i]. Each key is cast to
                // String, so a key of another type throws ClassCastException, and a repeated key
                // keeps the later value.
                val key = keyIterator.next() as String
                map[key] = values[index]
                ++index
            }
            return SavedStateHandle(map)
        }

        /**
         * Shows a Snackbar whose content is replaced by the inflated snack_bar_layout. The
         * ButtonConfig fields are given other roles: title holds the message, message the positive
         * text, titleVisible and messageVisible mark the two buttons, and width, height and
         * gravity carry colours. ConfigHolder holds the Snackbar, so each SnackBarClickListener (0
         * for positive, 1 for negative) can reach it. The default duration 0 equals
         * Snackbar.LENGTH_LONG, and only gravity 1 changes the placement.
         */
        fun showSnackbar(
            targetView: View,
            message: String,
            duration: Int = 0,
            positiveButtonText: String? = null,
            positiveButtonClick: View.OnClickListener? = null,
            negativeButtonText: String? = null,
            negativeButtonClick: View.OnClickListener? = null,
            gravity: Int = 2
        ) {

            // Build the snackbar configuration
            val config = ButtonConfig().apply {
                // The snackbar's own text, the custom view's message, and the Snackbar.make text
                // all come from config.title.
                this.title = message
                // Add positive button if text is provided
                if (positiveButtonText != null) {
                    // A non-null positiveButtonText marks the positive button as shown; a null
                    // text leaves it hidden, even when a click listener is passed.
                    titleVisible = true
                    this.message = positiveButtonText
                    positiveClick = positiveButtonClick
                }

                // Add negative button if text is provided
                if (negativeButtonText != null) {
                    // The negative button is shown only when its text is non-null.
                    messageVisible = true
                    this.negativeText = negativeButtonText
                    negativeClick = negativeButtonClick
                }
                // All three values are colour ints: width becomes the card background, height the
                // message text colour and gravity the button text colour. A value of 0 is skipped
                // later, so a fully transparent colour counts as no colour.
                width = resolveThemeColor(targetView.context, R.attr.scmTilTextColor) // card background
                height = resolveThemeColor(targetView.context, R.attr.uiBackgroundColor) // text color
                this.gravity = ContextCompat.getColor(targetView.context, R.color.attachmentColor) // button text color
            }

            val wrapper = ConfigHolder()
            // Create the snackbar
            wrapper.controller = Snackbar.make(
                targetView,
                config.title,
                duration
            )
            // controller was assigned just above, so the non-null assertion holds; the cast
            // requires the snackbar's view to be a SnackbarLayout.
            val snackView = wrapper.controller!!.view as Snackbar.SnackbarLayout

            // Style Snackbar text
            snackView.run {
                val tvText =
                    findViewById<TextView>(R.id.snackbar_text)
                tvText.post { tvText.setSingleLine(false) }
            }
            // Inflate the custom layout
            val customView = LayoutInflater.from(targetView.context)
                .inflate(R.layout.snack_bar_layout, null)

            // Bind message
            val txtMessage: TextView? = customView.findViewById(R.id.txtMessage)
            txtMessage?.apply {
                // The message text is set only if the layout contains txtMessage, since the lookup
                // is nullable.
                text = config.title
            }

            // Bind buttons dynamically
            val btnPositive: Button? = customView.findViewById(R.id.btnPositiveButton)
            // The buttons are optional in the layout: a missing button is skipped through the safe
            // calls, while the config still records it as visible.
            if (config.titleVisible) {
                btnPositive?.visibility = View.VISIBLE
                btnPositive?.text = config.message
                btnPositive?.setOnClickListener(SnackBarClickListener(wrapper, config, 0))
            } else {
                btnPositive?.visibility = View.GONE
            }

            val btnNegative: Button? = customView.findViewById(R.id.btnNegativeButton)
            // The negative listener receives the same wrapper and config as the positive one, with
            // 1 as the last argument in place of 0.
            if (config.messageVisible) {
                btnNegative?.visibility = View.VISIBLE
                btnNegative?.text = config.negativeText // from ButtonConfig
                btnNegative?.setOnClickListener(SnackBarClickListener(wrapper, config, 1))
            } else {
                btnNegative?.visibility = View.GONE
            }

            // Apply background
            config.width.takeIf { it != 0 }?.let { width ->
                (customView as? CardView)?.setCardBackgroundColor(width)
            }

            // Apply text color
            config.height.takeIf { it != 0 }?.let { height ->
                txtMessage?.setTextColor(
                    height
                )
            }

            //Apply Button color
            config.gravity.takeIf { it != 0 }?.let { gravity ->
                btnPositive?.setTextColor(gravity)
                // Both buttons get the same colour; the negative button reads config.gravity
                // directly, which is the value inside the lambda.
                btnNegative?.setTextColor(config.gravity)
            }

            // Replace the snackbar content with the custom view
            snackView.apply {
                // The default padding and background are cleared, and ColorDrawable(0x00000000) is
                // fully transparent, so only the custom card is visible.
                setPadding(0, 0, 0, 0)
                background = ColorDrawable(0x00000000)
                // The default children are removed before the custom view is added, so the text
                // styled above is no longer shown; customView was inflated without a parent and is
                // added with default layout params.
                removeAllViews()
                addView(customView, 0)
            }

            // Gravity handling, then show
            when (gravity) {
                // Gravity 1 moves the snackbar to the top; this requires its view's layout params
                // to be FrameLayout.LayoutParams, otherwise the cast throws. Any other value shows
                // it at the default position.
                1 -> {
                    wrapper.controller?.let { snackbar ->
                        val params = snackbar.view.layoutParams as FrameLayout.LayoutParams
                        params.gravity = Gravity.TOP
                        snackbar.view.layoutParams = params
                        snackbar.show()
                    }
                }
                else -> wrapper.controller?.show()
            }
        }

        fun showActivitySnackbar(
            activity: Activity,
            message: String,
            duration: Int = 0,
            positiveButtonText: String? = null,
            positiveButtonClick: View.OnClickListener? = null,
            gravity: Int = 2
        ) {
            // android.R.id.content is the activity's content root. No negative button is passed
            // on, so these snackbars have at most the positive button.
            val mainContainer = activity.findViewById<View>(android.R.id.content)
            showSnackbar(
                mainContainer,
                message,
                duration,
                positiveButtonText,
                positiveButtonClick,
                gravity = gravity
            )
        }

        /**
         * With every default in place, this is a message-only snackbar: duration 0, no buttons and
         * gravity 2, so default placement.
         */
        fun showSimpleSnackbar(targetView: View, message: String) {
            showSnackbar(targetView, message)
        }
    }

    /**
     * No-argument constructor, used for the shared `instance`.
     */
    constructor()

    // Looks up the color and line width resources of a map layer style:
    // 1 for drought, 2 for fire outlook, 3 for warnings, any other value for convo
    constructor(context: Context, key: String, index: Int) {
        // For each family, the resource names are the family prefix, then key, then fill_color or
        // line_color; for example index 1 with key "severe" gives the drought prefix followed by
        // "_severe_fill_color". getIdentifier returns 0 when no such colour exists, and
        // ResourcesCompat.getColor then throws Resources.NotFoundException.
        when (index) {
            1 -> {
                val fillColorResName: String =
                    "aerismaps_drought_" + key + "_" + "fill" + "_" + "color"
                val lineColorResName: String =
                    "aerismaps_drought_" + key + "_" + "line" + "_" + "color"

                val resources = context.resources
                val packageName = context.packageName
                val fillBitmap = resources.getIdentifier(fillColorResName, "color", packageName)
                val lineBitmap = resources.getIdentifier(lineColorResName, "color", packageName)

                val fillColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    fillBitmap,
                    null
                )

                val lineColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    lineBitmap,
                    null
                )

                val value = TypedValue()
                // The line-width dimension is chosen by exact key match; a key with no matching
                // branch leaves value unset before getFloat is read.
                if (key == "abnormal") {
                    resources.getValue(R.dimen.aerismaps_drought_abnormal_line_width, value, true)
                } else if (key == "moderate") {
                    resources.getValue(R.dimen.aerismaps_drought_moderate_line_width, value, true)
                } else if (key == "severe") {
                    resources.getValue(R.dimen.aerismaps_drought_severe_line_width, value, true)
                } else if (key == "extreme") {
                    resources.getValue(R.dimen.aerismaps_drought_extreme_line_width, value, true)
                } else if (key == "exceptional") {
                    resources.getValue(R.dimen.aerismaps_drought_exceptional_line_width, value, true)
                } else if (key == "exceptional") {
                    resources.getValue(R.dimen.aerismaps_drought_exceptional_line_width, value, true)
                }
                value.getFloat()
            }

            // Index 2 uses the fire outlook prefix, and only elevated, critical and extreme have
            // line widths.
            2 -> {
                val fillColorResName2: String =
                    "aerismaps_fire_outlook_" + key + "_" + "fill" + "_" + "color"
                val lineColorResName2: String =
                    "aerismaps_fire_outlook_" + key + "_" + "line" + "_" + "color"

                val resources2 = context.resources
                val packageName2 = context.packageName
                val fillBitmap = resources2.getIdentifier(fillColorResName2, "color", packageName2)
                val lineBitmap = resources2.getIdentifier(lineColorResName2, "color", packageName2)

                val fillColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    fillBitmap,
                    null
                )

                val lineColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    lineBitmap,
                    null
                )

                val value2 = TypedValue()
                // Keys are compared with ==, which in Kotlin checks string content, so case must
                // match exactly.
                if (key == "elevated") {
                    resources2.getValue(
                        R.dimen.aerismaps_fire_outlook_elevated_line_width,
                        value2,
                        true
                    )
                } else if (key == "critical") {
                    resources2.getValue(
                        R.dimen.aerismaps_fire_outlook_critical_line_width,
                        value2,
                        true
                    )
                } else if (key == "extreme") {
                    resources2.getValue(
                        R.dimen.aerismaps_fire_outlook_extreme_line_width,
                        value2,
                        true
                    )
                }
                value2.getFloat()
            }

            // Index 3 builds its names with String.format and gets the same pattern; key "flood"
            // gives the warnings prefix followed by "_flood_fill_color".
            3 -> {
                val fillColorResName3: String =
                    String.format("aerismaps_warnings_%s_%s", key, "fill" + "_" + "color")
                val lineColorResName3: String =
                    String.format("aerismaps_warnings_%s_%s", key, "line" + "_" + "color")

                val resources3 = context.resources
                val packageName3 = context.packageName
                val fillBitmap = resources3.getIdentifier(fillColorResName3, "color", packageName3)
                val lineBitmap =
                    resources3.getIdentifier(lineColorResName3, "color", packageName3)

                val fillColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    fillBitmap,
                    null
                )

                val lineColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    lineBitmap,
                    null
                )

                val value3 = TypedValue()
                // Only flood, thunderstorm and tornado have warning line widths.
                if (key == "flood") {
                    resources3.getValue(R.dimen.aerismaps_warnings_flood_line_width, value3, true)
                } else if (key == "thunderstorm") {
                    resources3.getValue(
                        R.dimen.aerismaps_warnings_thunderstorm_line_width,
                        value3,
                        true
                    )
                } else if (key == "tornado") {
                    resources3.getValue(R.dimen.aerismaps_warnings_tornado_line_width, value3, true)
                }
                value3.getFloat()
            }

            else -> {
                // Any index other than 1, 2 or 3, including 0 and negative values, uses the convo
                // prefix.
                val fillColorResName4: String =
                    "aerismaps_convo_" + key + "_" + "fill" + "_" + "color"
                val lineColorResName4: String =
                    "aerismaps_convo_" + key + "_" + "line" + "_" + "color"

                val resources4 = context.resources
                val packageName4 = context.packageName
                val fillBitmap = resources4.getIdentifier(fillColorResName4, "color", packageName4)
                val lineBitmap = resources4.getIdentifier(lineColorResName4, "color", packageName4)

                val fillColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    fillBitmap,
                    null
                )

                val lineColor: Int = ResourcesCompat.getColor(
                    context.resources,
                    lineBitmap,
                    null
                )

                val value4 = TypedValue()
                // Six convo keys have line widths: general, marginal, slight, enhanced, moderate
                // and high.
                if (key == "general") {
                    resources4.getValue(R.dimen.aerismaps_convo_general_line_width, value4, true)
                } else if (key == "marginal") {
                    resources4.getValue(R.dimen.aerismaps_convo_marginal_line_width, value4, true)
                } else if (key == "slight") {
                    resources4.getValue(R.dimen.aerismaps_convo_slight_line_width, value4, true)
                } else if (key == "enhanced") {
                    resources4.getValue(R.dimen.aerismaps_convo_enhanced_line_width, value4, true)
                } else if (key == "moderate") {
                    resources4.getValue(R.dimen.aerismaps_convo_moderate_line_width, value4, true)
                } else if (key == "high") {
                    resources4.getValue(R.dimen.aerismaps_convo_high_line_width, value4, true)
                }
                value4.getFloat()
            }
        }
    }

    /**
     * Satisfies the callback contract with an empty body, so calling it does nothing.
     */
    override fun run() {
    }
}
