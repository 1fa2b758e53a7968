/*
 * Maps module id strings to two kinds of display data for the UI: an icon drawn as text in an icon
 * font, and a title that comes from a localized label or falls back to English text.
 * buildModuleIcon looks the id up in moduleTitleResIds and wraps the resolved string in a
 * TextDrawable. getModuleTitle picks a label resource for each id in one large when block and uses
 * fixed text whenever LabelHelper's label fails AppUtils.isValidString. getPreLoginModules chooses
 * which ids to offer before sign-in from ResourceUtils flags. The last functions find or build
 * NotificationType entries by id, and none of the code keeps instance state.
 */
package app.ui.util

import androidx.core.content.res.ResourcesCompat
import app.collections.CollectionUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import app.ui2.FontResources
import app.ui2.TextDrawable
import app.cache.sync.LabelHelper
import app.module.NotificationType
import app.resources.ResourceUtils

/**
 * Stateless singleton: each call reads the global context, session and label helpers at call time,
 * so results follow whatever those return at that moment.
 */
object ModuleHelper {

    /**
     * Maps a module id to a string resource that buildModuleIcon draws in the icon typeface, so
     * the value is icon text, not the module's title. Keys are case-sensitive: Pay_Bill and
     * Direct_Debit must match getModuleTitle's branches exactly. SMART_HOME is listed twice, and
     * mapOf keeps the last pair for a repeated key, so it resolves to scm_home_icon. Ids with no
     * entry here, such as BILLING_HISTORY, get no icon.
     */
    val moduleTitleResIds = mapOf(
        "HOME" to R.string.scm_home_two,
        "MENU" to R.string.scm_home_menu,
        "MY_ACCOUNT" to R.string.scm_my_account,
        "BILLING" to R.string.pay_bill,
        "USAGE" to R.string.scm_icon_usage_two,
        "CONNECT_ME" to R.string.scm_connect_me_new,
        "OUTAGE" to R.string.scm_outage,
        "NOTIFICATION" to R.string.scm_notification,
        "SERVICES" to R.string.scm_services,
        "COMPARE" to R.string.scm_compare_new,
        "SMART_HOME" to R.string.scm_smart_home,
        "ELECTRIC_VEHICLE" to R.string.scm_electric_vehicle,
        "EFFICIENCY" to R.string.scm_dollar,
        "FOOTPRINT" to R.string.scm_footprint,
        "PAY_BILL_PRELOGIN" to R.string.pay_bill,
        "MY_PROFILE" to R.string.scm_user,
        "MENU_MY_ACCOUNT" to R.string.scm_user,
        "PAYMENT_METHODS" to R.string.scm_payment_info,

        "INBOX" to R.string.scm_mail,
        "SMART_HOME" to R.string.scm_home_icon,
        "NOTIFICATION_PREFF" to R.string.scm_notification_preferences,
        "GUEST_USER" to R.string.scm_guest_users,
        "CONTACT_SUPPORT" to R.string.scm_contact_support,
        "APP_SETTING" to R.string.scm_setting,


        "Pay_Bill" to R.string.pay_bill,
        "Direct_Debit" to R.string.scm_recurring_bill,
        "E_BILL" to R.string.scm_ebill,
        "FAQ" to R.string.scm_faq,

        "REGISTRATION" to R.string.scm_icon_register_account,
        "ACCOUNT_INFO" to R.string.scm_profile,
        "ABOUT_MY_HOME" to R.string.scm_profile,
        "ABOUT_MY_BUSINESS" to R.string.scm_profile,
        "BILLING_PAYMENT_LOCATION" to R.string.scm_location_pin,
        "DEMAND_RESPONSE_PRELOGIN" to R.string.scm_usage_down,
        "RECHARGE_PRE_LOGIN" to R.string.pay_bill,
        "MESSAGE_INBOX" to R.string.scm_message_inbox,
        "MESSAGE_SENT" to R.string.scm_send_icon,
        "MESSAGE_STARRED" to R.string.scm_star_filled,

        "MESSAGE_TRASH" to R.string.scm_message_trash,




        )

    /**
     * Builds a new list on each call; it stays empty when no check below passes.
     */
    fun getPreLoginModules(): ArrayList<String> {
        val headerIds = ArrayList<String>()

        // An id is passed to CollectionUtils.addTo only when ResourceUtils.isHiddenItem returns
        // true for its config key, and the checks run in this fixed order. For example, with only
        // Billing.PayBill and Services flagged, just PAY_BILL_PRELOGIN and SERVICES are passed on.
        if (ResourceUtils.isHiddenItem("Billing.PayBill")) CollectionUtils.addTo("PAY_BILL_PRELOGIN", headerIds)
        if (ResourceUtils.isHiddenItem("WaysToSave")) CollectionUtils.addTo("EFFICIENCY", headerIds)
        if (ResourceUtils.isHiddenItem("DemandResponse")) CollectionUtils.addTo("DEMAND_RESPONSE_PRELOGIN", headerIds)
        if (ResourceUtils.isHiddenItem("Billing.PaymentLocation")) CollectionUtils.addTo("BILLING_PAYMENT_LOCATION", headerIds)
        if (ResourceUtils.isHiddenItem("Services")) CollectionUtils.addTo("SERVICES", headerIds)

        return headerIds
    }

    /**
     * Returns null for an id absent from moduleTitleResIds. Otherwise it returns a TextDrawable
     * showing the mapped string in the icon typeface, colored from the theme.
     */
    fun buildModuleIcon(moduleId: String): TextDrawable? {
        // The font loads before the map lookup, so an unknown id still costs a getFont call. When
        // fontIds[2] yields null, R.font.scmfonts_10 is used, and the !! throws a
        // NullPointerException if getFont returns null.
        val typeface = ResourcesCompat.getFont(
            GlobalAccess.appContext,
            FontResources.fontIds[2] ?: R.font.scmfonts_10
        )!!
        // let runs only for a non-null resource id, so a missing key becomes a null result rather
        // than an exception.
        return moduleTitleResIds[moduleId]?.let { resId ->
            val context = GlobalAccess.appContext
            // The text is the resource string read from the application context, and the color is
            // the endIconFontResColor theme attribute resolved through
            // AppUtils2.resolveThemeColor.
            TextDrawable(
                context,
                GlobalAccess.appContext.getString(resId),
                typeface,
                AppUtils2.resolveThemeColor(context, R.attr.endIconFontResColor)
            )
        }
    }

    // Returns the label when it is usable, otherwise the fallback text.
    private fun getValidLabelOrDefault(labelResId: Int, defaultValue: String): String {
        val label = LabelHelper.getLabel(labelResId)
        return if (AppUtils.isValidString(label)) label else defaultValue
    }

    /**
     * Most branches try a LabelHelper label and fall back to built-in English text. A few return
     * fixed text with no lookup, and any id not listed returns an empty string. Matching is exact
     * and case-sensitive.
     */
    fun getModuleTitle(moduleID: String): String {
        var title = ""

        when (moduleID) {
            "BILLING" -> {
                // BILLING and PREF_BILLING_PAYMENT read the same label, so their titles differ
                // only when it is unusable: "Billing" here versus "Billing & Payments".
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_Billing, "Billing")
            }

            "BILLING_UTILITY_BILL" -> {
                // SessionManager.hasNoServiceAddress is still called, but both branches resolve
                // ML_CURRENT_BILL with the same fallback, so the title is the same either way.
                title = if (SessionManager.hasNoServiceAddress()) {
                    getValidLabelOrDefault(R.string.ML_CURRENT_BILL, "Current Bill")
                } else {
                    getValidLabelOrDefault(R.string.ML_CURRENT_BILL, "Current Bill")
                }
            }

            "PREF_BILLING_PAYMENT" -> {
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_Billing, "Billing & Payments")
            }

            "BILLING_SET_BILL_ALERTS" -> {
                title = getValidLabelOrDefault(R.string.ML_SetBillAlert, "Set Bill Alerts")
            }

            "BILLING_BUDGET_MY_BILL" -> {
                title = getValidLabelOrDefault(R.string.ML_Title_Budget_My_Bill, "Budget My Bill")
            }

            "BILLING_AUTO_PAY" -> {
                title = getValidLabelOrDefault(R.string.ML_Billing_RecurringBill_Title, "Auto Pay")
            }

            "BILLING_HISTORY" -> {
                title = getValidLabelOrDefault(R.string.ML_Title_Recharge_History, "History")
            }

            "BILLING_PAYMENT_LOCATION" -> {
                title = getValidLabelOrDefault(R.string.ML_BILLING_Navigation_PaymentLocationsMap, "Payment Locations")
            }

            "BILLING_TEXT_TO_PAY" -> {
                title = getValidLabelOrDefault(R.string.ML_Text_To_Pay, "Text To Pay")
            }

            "BILLING_QUERIES" -> {
                // Reads the ConnectMe label, the same one CONNECT_ME uses, so with a usable label
                // both ids show the same text and only their fallbacks differ.
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_ConnectMe, "Billing Queries")
            }

            "BILLING_RATE_ANALYSIS" -> {
                title = getValidLabelOrDefault(R.string.ML_Billing_lbl_RateAnalysis, "Rate Analysis")
            }

            "BILLING_PAYMENT_PLAN" -> {
                // Fixed English text with no label lookup, so the label system never changes this
                // title.
                title = "Payment Plan"
            }

            "DEMAND_RESPONSE" -> {
                title = getValidLabelOrDefault(R.string.ML_DemandResponse, "Demand Response")
            }

            "REBATE_PROGRAMS" -> {
                title = getValidLabelOrDefault(R.string.ML_Programs_Navigation_Rebates, "Rebates & Programs")
            }

            "LEVEL_PAY" -> {
                title = getValidLabelOrDefault(R.string.ML_LevelPlay_Heading, "Level Pay")
            }

            "PREF_PROGRAM_PRODUCT_INFO" -> {
                title = getValidLabelOrDefault(R.string.ML_ProgramProductInfo, "Programs & Product Information")
            }

            "EDUCATION_TIPS" -> {
                title = getValidLabelOrDefault(R.string.ML_Programs_Navigation_Educational_Tips, "Education Tips")
            }

            "SAVING_TIPS" -> {
                title = getValidLabelOrDefault(R.string.ML_Programs_Navigation_Savings_Tips, "Saving Tips & Goals")
            }

            "LEGAL" -> {
                title = getValidLabelOrDefault(R.string.ML_Legal, "Legal")
            }

            "EFFICIENCY" -> {
                // formatNameCase runs before the validity check, so the check applies to the
                // formatted text, and "Efficiency" is used when that result fails.
                val rawTitle =
                    AppUtils.formatNameCase(LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_Efficiency))
                title = if (AppUtils.isValidString(rawTitle)) rawTitle else "Efficiency"
            }

            "EFFICIENCY_RANK" -> {
                title = getValidLabelOrDefault(R.string.ML_EfficiencyRank, "Efficiency Rank")
            }

            "WAYS_TO_SAVE_DETAIL", "WAYS_TO_SAVE" -> {
                // One branch serves both the detail and list ids, so they always get the same
                // title.
                title = getValidLabelOrDefault(R.string.ML_WAYS_TO_SAVE, "Ways to save")
            }

            "ANNUAL_GOAL" -> {
                title = getValidLabelOrDefault(R.string.ML_ANNUAL_GOALS, "Annual Goals")
            }

            "EFFICIENCY_MY_APPLICATION" -> {
                title = getValidLabelOrDefault(R.string.ML_MY_APPLICATIONS, "My Applications")
            }

            "MY_HOME_REPORT" -> {
                title = getValidLabelOrDefault(R.string.ML_MY_HOME_REPORT, "My Home Report")
            }

            "SERVICES" -> {
                title = getValidLabelOrDefault(R.string.ML_Notification_Cell_Label_Service, "Services")
            }

            "TRACK_SERVICE_REQUEST" -> {
                title = getValidLabelOrDefault(R.string.ML_Track_Request, "Track Request")
            }

            "TRACK_DETAILS" -> {
                title = getValidLabelOrDefault(R.string.ML_RequestDetail, "Details")
            }

            "NEW_SERVICE_REQUEST" -> {
                title = getValidLabelOrDefault(R.string.ML_New_Request, "New Request")
            }

            "SAVED_SERVICE_REQUEST" -> {
                title = getValidLabelOrDefault(R.string.ML_Saved_Forms, "Saved Forms")
            }

            "USAGE_ENERGY_USAGE_DATA" -> {
                // This branch and the next three usage branches all read the select_thermostat
                // label. When that label is usable, all four titles are the same text, and only
                // the fallbacks tell them apart.
                title = getValidLabelOrDefault(R.string.select_thermostat, "Energy Usage Data")
            }

            "USAGE_DEMAND_RESPONSE" -> {
                title = getValidLabelOrDefault(R.string.ML_DRNotifications, "Demand Response")
            }

            "USAGE_COMPARE" -> {
                title = getValidLabelOrDefault(R.string.select_thermostat, "Compare")
            }

            "USAGE_HISTORY" -> {
                title = getValidLabelOrDefault(R.string.select_thermostat, "Usage History")
            }

            "USAGE_SNAPSHOT" -> {
                title = getValidLabelOrDefault(R.string.select_thermostat, "Snapshot")
            }

            "FAQ_DETAIL" -> {
                // FAQ_DETAIL and FAQ resolve identically through separate branches.
                title = getValidLabelOrDefault(R.string.ML_FREQUENTLY_ASKED_QUES, "Frequently Asked Questions")
            }

            "FAQ" -> {
                title = getValidLabelOrDefault(R.string.ML_FREQUENTLY_ASKED_QUES, "Frequently Asked Questions")
            }

            "PAYMENT_METHODS" -> {
                title = getValidLabelOrDefault(R.string.ML_MYACCOUNT_Lbl_PaymentMode, "Payment information")
            }

            "NOTIFICATION_PREFF" -> {
                title = getValidLabelOrDefault(R.string.ML_MYACCOUNT_NotificationPreference, "Notification Preferences")
            }

            "GUEST_USER" -> {
                title = getValidLabelOrDefault(R.string.ML_MYACCOUNT_InviteGuestUser, "Guest User")
            }

            "CONTACT_SUPPORT" -> {
                title = getValidLabelOrDefault(R.string.ml_contact_and_support, "Contact and Support")
            }

            "CONTACT_US" -> {
                title = getValidLabelOrDefault(R.string.ML_CONTACT_US, "Contact Us")
            }

            "APP_SETTING" -> {
                title = getValidLabelOrDefault(R.string.ML_App_Settings, "App Settings")
            }

            "MESSAGE_INBOX", "MESSAGE_ALL" -> {
                // MESSAGE_INBOX, MESSAGE_ALL and the separate INBOX branch all read the Inbox
                // label with the same fallback.
                title = getValidLabelOrDefault(R.string.ML_Notification_lbl_Inbox, "Inbox")
            }

            "INBOX" -> {
                title = getValidLabelOrDefault(R.string.ML_Notification_lbl_Inbox, "Inbox")
            }

            "MESSAGE_SENT" -> {
                title = getValidLabelOrDefault(R.string.ML_Sent, "Sent")
            }

            "MESSAGE_STARRED" -> {
                title = getValidLabelOrDefault(R.string.ML_Starred, "Starred")
            }

            "MESSAGE_PUSH" -> {
                title = getValidLabelOrDefault(R.string.ML_Push, "Push")
            }

            "MESSAGE_EMAIL" -> {
                title = getValidLabelOrDefault(R.string.ML_SETTING_Lbl_Email, "Email")
            }

            "MESSAGE_TEXT" -> {
                title = getValidLabelOrDefault(R.string.ML_HeaderMenu_span_Text, "Text")
            }

            "MESSAGE_TRASH" -> {
                title = getValidLabelOrDefault(R.string.Notification_Cell_Label_Trash, "Trash")
            }

            "EV_CHARGING_STATION" -> {
                title = getValidLabelOrDefault(R.string.ML_ChargingStations, "Charging Stations")
            }

            "ELECTRIC_VEHICLE_LIST" -> {
                title = getValidLabelOrDefault(R.string.ML_Msg_MyEV, "MY EV")
            }

            "SELECT_THERMOSTAT" -> {
                // Unlike the other branches, this one reads through AppUtils.getString rather than
                // LabelHelper, then applies the same validity check.
                val label = AppUtils.getString(R.string.select_thermostat)
                title = if (AppUtils.isValidString(label)) label else "Select Thermostate"
            }

            "GREEN_BUTTOON_DOWNLOAD" -> {
                title = getValidLabelOrDefault(R.string.ML_Energy_Usage_Data, "ML_Energy_Usage_Data")
            }

            "MENU" -> {
                title = getValidLabelOrDefault(R.string.ML_More, "More")
            }

            "NOTIFICATION" -> {
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_Notifications, "Notifications")
            }

            "MARKETPLACE" -> {
                title = getValidLabelOrDefault(R.string.ML_MARKET_PLACE, "Market Place")
            }

            "RECHARGE_PRE_LOGIN" -> {
                title = getValidLabelOrDefault(R.string.ML_Billing_Span_Recharge, "Recharge")
            }

            "COMPARE" -> {
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_CompareSpending, "Compare")
            }

            "MY_ACCOUNT" -> {
                // Same path as EFFICIENCY: the MyAccount label goes through formatNameCase and is
                // checked after formatting, with "My Account" as the fallback.
                val rawTitle = AppUtils.formatNameCase(LabelHelper.getLabel(R.string.ML_DASHBOARD_Lbl_MyAccount))
                title = if (AppUtils.isValidString(rawTitle)) rawTitle else "My Account"
            }

            "CONNECT_ME" -> {
                // The fallback here is "Contact Us", the same text as the CONTACT_US fallback,
                // though the two branches read different labels.
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_ConnectMe, "Contact Us")
            }

            "HOME" -> {
                // The label is lowercased before AppUtils.capitalize, so a label of "HOME" becomes
                // "home" first. "Home" is used when the capitalized text fails the validity check.
                val rawTitle = LabelHelper.getLabel(R.string.ML_Home).lowercase()
                val capitalized = AppUtils.capitalize(rawTitle)
                title = if (AppUtils.isValidString(capitalized)) capitalized else "Home"
            }

            "ELECTRIC_VEHICLE" -> {
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_ElectricVehicle, "Electric Vehicle")
            }

            "FOOTPRINT" -> {
                title = getValidLabelOrDefault(R.string.ML_DASHBOARD_Lbl_GreenFootprint, "Footprint")
            }

            "OUTAGE" -> {
                title = getValidLabelOrDefault(R.string.ML_Notification_Cell_Label_Outage, "Outages")
            }

            "PREF_OUTAGE_NOTIFICATION" -> {
                title = getValidLabelOrDefault(R.string.ML_OutageNotifications, "Outage Notifications")
            }

            "PREF_QUIET_HOURS" -> {
                title = getValidLabelOrDefault(R.string.ML_Set_Quiet_Hours, "Quiet Hours")
            }

            "ENERGY_ASSISTANCE" -> {
                title = getValidLabelOrDefault(R.string.ML_ENERGY_ASSISTANCE, "Energy Assistance")
            }

            "USAGE" -> {
                // Same lowercase-then-capitalize path as HOME, with "Usage" as the fallback.
                val rawTitle = LabelHelper.getLabel(R.string.ML_USAGE).lowercase()
                val capitalized = AppUtils.capitalize(rawTitle)
                title = if (AppUtils.isValidString(capitalized)) capitalized else "Usage"
            }

            "Direct_Debit" -> {
                // Direct_Debit and Pay_Bill match only with this exact mixed case, like their
                // moduleTitleResIds keys, and return fixed text without a label lookup.
                title = "Direct debit"
            }

            "Pay_Bill" -> {
                title = "Pay my bill"
            }

            "REGISTRATION" -> {
                title = getValidLabelOrDefault(R.string.ML_Register_Btn_SignUp, "Register")
            }

            "MY_PROFILE" -> {
                title = getValidLabelOrDefault(R.string.ML_MyProfile, "My Profile")
            }

            "MY_APPLICATIONS" -> {
                title = getValidLabelOrDefault(R.string.ML_MY_APPLICATIONS, "My Applications")
            }

            "ACCOUNT_INFO" -> {
                // Fixed text with no label lookup, although the map gives this id an icon.
                title = "Account information"
            }

            "ABOUT_MY_HOME" -> {
                // A current service address with position 1 selects the multi-family label; a null
                // address or any other position selects the plain label.
                val serviceAddress = SessionManager.getCurrentServiceAddress()

                val labelResId = if (serviceAddress != null && serviceAddress.position == 1) {
                    R.string.ML_AboutMyHome_MultiFamily
                } else {
                    R.string.ML_AboutMyHome
                }

                val label = LabelHelper.getLabel(labelResId)
                title = if (AppUtils.isValidString(label)) {
                    label
                } else {
                    // The fallback reads the current service address a second time and applies the
                    // same position == 1 rule. Its text therefore matches the label choice unless
                    // the session address changes between the two reads.
                    val currentAddress = SessionManager.getCurrentServiceAddress()
                    if (currentAddress != null && currentAddress.position == 1)
                        "About My Home (Multi Family)"
                    else
                        "About My Home"
                }
            }

            "MENU_MY_ACCOUNT" -> {
                // Same resolution as MY_ACCOUNT, so the menu entry and the account module always
                // show the same title.
                val rawTitle = AppUtils.formatNameCase(LabelHelper.getLabel(R.string.ML_DASHBOARD_Lbl_MyAccount))
                title = if (AppUtils.isValidString(rawTitle)) rawTitle else "My Account"
            }

            "PAY_BILL_PRELOGIN" -> {
                // Uses the payment submit button label as the title, with "Make a payment" as the
                // fallback.
                title = getValidLabelOrDefault(R.string.ML_MakeOTP_BtnSubmit, "Make a payment")
            }

            "BILLING_PAPERLESS" -> {
                title = getValidLabelOrDefault(R.string.ML_PAPERLESS_BILLING, "Paperless Billing")
            }

            "MENU_SERVICE_ADDRESSES" -> {
                title = getValidLabelOrDefault(R.string.ML_AccountInfo, "Account Information")
            }

            "ABOUT_MY_BUSINESS" -> {
                title = getValidLabelOrDefault(R.string.ML_AboutMyBusiness, "About My Business")
            }

            "DEMAND_RESPONSE_PRELOGIN" -> {
                title = getValidLabelOrDefault(R.string.ML_DemandResponse, "Demand Response")
            }

            "SMART_HOME" -> {
                // Account type code 1 selects the smart home label. Any other code, 2 for example,
                // takes the smart building label and its "Smart Building" fallback.
                if (AppUtils.getAccountTypeCode() == 1) {
                    val rawTitle = AppUtils.formatNameCase(LabelHelper.getLabel(R.string.ML_DASHBOARD_Lbl_SmartHome))
                    title = if (AppUtils.isValidString(rawTitle)) rawTitle else "Smart Home"
                } else {
                    val rawTitle = AppUtils.formatNameCase(LabelHelper.getLabel(R.string.ML_SmartBuildng_div_SB))
                    title = if (AppUtils.isValidString(rawTitle)) rawTitle else "Smart Building"
                }
            }

            "HELP_SUPPORT" -> {
                title = getValidLabelOrDefault(R.string.ML_Help_Support, "Help & Support")
            }

            else -> {
                // unknown modules keep an empty title
            }
        }

        // Unknown ids arrive here still holding the initial empty string, so callers get "" rather
        // than null.
        return title
    }

    /**
     * Scans the list in order and returns the first entry whose key equals moduleId. It returns
     * null for an empty list or no match, and with duplicate keys only the first entry is ever
     * returned.
     */
    fun findModuleItem(moduleId: String, list: ArrayList<NotificationType>): NotificationType? {
        return list.firstOrNull { moduleId == it.key }
    }

    /**
     * The entry for moduleId when the list of enabled module ids holds it, otherwise null.
     */
    fun getModuleItem(moduleId: String, moduleIds: ArrayList<String>): NotificationType? =
        if (moduleIds.contains(moduleId)) NotificationType(moduleId) else null

    /**
     * The module's icon; the !! throws for an id without an icon glyph.
     */
    fun getModuleIcon(moduleId: String): TextDrawable = buildModuleIcon(moduleId)!!

}
