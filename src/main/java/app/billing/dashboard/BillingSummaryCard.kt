/*
 * Fills a billing summary card from one BillingModuleData: balance amount and label, due-date
 * text, meter status, up to three notification rows, and the pay, auto-pay and view-bill actions.
 * bindBillData first calls findViews to cache the card's child views in nullable fields. It then
 * takes one of three paths: a service address with bill items, no service address as reported by
 * SessionManager (balances read from prePaidBillData), or a service address with an empty item
 * map. After that it attaches click listeners, fills the notification rows for the first path
 * only, and finally applies no-data overrides that can hide most of the card. getAmountColor and
 * formatBalance turn amount strings into a text color and a display value for those paths.
 */
package app.billing.dashboard

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.billing.codes.BillHeadCodes
import app.dashboard.DashboardFragment
import app.drawable.DrawableBuilder
import app.resources.ResourceUtils.Companion.isHiddenItem
import app.format.setTextParts
import app.text.StringFormat.join
import app.text.SpanLinkHandler
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.dateFormatPattern
import app.ui.util.formatAmountValue
import app.ui.util.formatDecimal
import app.ui.util.getColor
import app.ui.util.getIntegerValue
import app.ui.util.getMessageById
import app.ui.util.hasReadRightForAddress
import app.util.hasValue
import app.ui.util.hide
import app.ui.util.isBeforeToday
import app.ui.util.normalizeCreditAmount
import app.ui.util.parseDoubleOrDefault
import app.ui.util.reformatDateDefault
import app.ui.util.resolveThemeColor
import app.ui.util.serviceAddress
import app.ui.util.setClickableSpan
import app.ui.util.show
import app.ui.util.styleTextPart
import app.ui.util.trimOrEmpty
import app.ui.util.unboxDouble
import account.edit.SpanClickHandler
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.material.datepicker.q_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.UtilityBillDataSet

/**
 * fragment is only tested against DashboardFragment to decide view-bill visibility, and activity
 * supplies the resource colors in getAmountColor. The view fields are null until findViews runs
 * and are looked up again on every bind.
 */
class BillingSummaryCard(val fragment: Fragment, val activity: Activity) : k3_2() {
    /**
     * Looked up directly on the passed view and later dereferenced with !!, so the layout must
     * contain txtViewBill.
     */
    var viewBillText: TextView? = null
    var payBillButton: Button? = null
    var enrollAutoPayButton: Button? = null
    var balanceAmountText: TextView? = null
    var balanceDueText: TextView? = null
    var noBillDataText: TextView? = null
    var yourBalanceText: TextView? = null
    /**
     * The view passed to the latest findViews call; every lookup except viewBillText goes through
     * it.
     */
    var rootView: View? = null
    var dividerViewBill: View? = null
    var infoIcon: TextView? = null
    var meterStatusText: TextView? = null
    var meterStatusValueText: TextView? = null
    var notificationOneText: TextView? = null
    var notificationTwoText: TextView? = null
    var notificationThreeText: TextView? = null
    var notificationOneLayout: LinearLayout? = null
    var notificationTwoLayout: LinearLayout? = null
    var yourBalanceInfoLayout: View? = null
    var notificationDividerOne: View? = null
    var notificationDividerTwo: View? = null
    var notificationDividerThree: View? = null
    var disclaimerText: TextView? = null

    /**
     * Visibility is decided in stages and later stages win: the chosen path sets most views, the
     * shared block after it attaches listeners, the notification block refines rows for the
     * service-address path, and the two final checks can blank the card. Before changing a view's
     * visibility, check every stage. Clicks reach callback through BillingClickListener indices 0,
     * 1 and 2 and through SpanClickHandler index 3.
     */
    fun bindBillData(view: View, data: BillingModuleData, callback: HomeBillingCallback) {
        findViews(view)
        // Starts from totalAmountDue. The BillDetails loop below may replace it with the value of
        // a dataset whose headId is "24", and the final string drives the amount color, the
        // displayed amount and notification three.
        var varBillAmount: String = data.currentBillData.totalAmountDue
        disclaimerText?.setText(getMessageById(R.string.ML_Kindly_Ignore_If_Paid))

        // Rebuilds an outlined background on every bind. The fill is resolved from the theme and
        // the stroke uses UiHelper.buttonColor, the same color given to the text just below.
        // Color.parseColor throws IllegalArgumentException if that string is not a parsable color.
        enrollAutoPayButton?.let {
            val drawable = DrawableBuilder()
                    .apply {
                        properties.shape = 0
                        cornerRadius(10)
                        properties.solidColor = resolveThemeColor(data.context, R.attr.uiBackgroundColor)
                        properties.strokeColor = Color.parseColor(UiHelper.buttonColor)
                        properties.strokeWidth = 4
                    }.build()
            it.background = drawable
        }
        enrollAutoPayButton?.setTextColor(Color.parseColor(UiHelper.buttonColor))

        // First path: a service address is present and the item map does not report size 0. A null
        // map gives null != 0, so it also enters here. The totalAmountValue check further down
        // uses !!, so this path needs a BillDetails entry with a non-null totalAmountValue.
        if (!SessionManager.hasNoServiceAddress() && data.currentBillData.onlyShowedItemMapList?.size != 0) {
            // A note of "1" switches to last-bill wording here and in the due-date text below; a
            // null serviceAddress or note makes equals return false.
            if (serviceAddress?.note.equals("1")) {
                yourBalanceText?.setText(getMessageById(R.string.ML_Last_Bill_Amount))
            } else {
                yourBalanceText?.setText(getMessageById(R.string.ML_Current_Bal))
            }
            infoIcon?.setVisibility(View.GONE)
            meterStatusText?.setText(getMessageById(R.string.ML_Meter_Status) + ": ")
            // The status is shown as given when hasValue accepts it, otherwise a fallback message.
            // The color is green only when the status equals the localized ML_Connected string
            // exactly, red for any other value, and the theme's primary text color when there is
            // no status; the other two paths repeat this block.
            meterStatusValueText?.setText(
                    if (hasValue(data.currentBillData?.meterStatus)) data.currentBillData?.meterStatus
                    else getMessageById(R.string.ML_No_Meter_Status)
            )
            if (hasValue(data.currentBillData?.meterStatus)) {
                if (data.currentBillData?.meterStatus == getMessageById(R.string.ML_Connected)) {
                    meterStatusValueText?.setTextColor(getColor(R.color.meter_green))
                } else {
                    meterStatusValueText?.setTextColor(getColor(R.color.meter_red))
                }
            } else {
                meterStatusValueText?.setTextColor(
                        resolveThemeColor(
                                data.context, R.attr.scmTextColorPrimary
                        )
                )
            }

            // The due line appears only on the dashboard.
            if (data.isDashboard) {
                balanceDueText?.setVisibility(View.VISIBLE)
            } else {
                balanceDueText?.setVisibility(View.GONE)
            }
            // Provisional; the view-bill access check at the end of this path sets both views
            // again.
            if (fragment is DashboardFragment) {
                dividerViewBill?.setVisibility(View.VISIBLE)
                viewBillText?.setVisibility(View.VISIBLE)
            }

            payBillButton?.setText(getMessageById(R.string.ML_RecurringBill_lbl_MakePayment))

            // Provisional; the isHiddenItem("Billing.PayBill") check a few lines down shows or
            // hides the button again, so that later call decides its final visibility.
            if ((data.isDashboard
                            && hasReadRightForAddress("Myaccount.PayBill.EditOnly"))
                    || (!data.isDashboard
                            && hasReadRightForAddress("Billing.UtilityBill.PayNowButton.EditOnly"))
            ) {
                payBillButton?.setVisibility(View.VISIBLE)
            } else {
                payBillButton?.setVisibility(View.GONE)
            }

            // The auto-pay button can appear only when isHiddenItem("Billing.RecurringBill") is
            // true, the note is "1" and the access right is present. It is then shown only if both
            // the delete and the enroll edit rights are present as well; failing any one of these
            // hides it.
            if (!isHiddenItem("Billing.RecurringBill") ||
                    !serviceAddress?.note.equals("1") ||
                    !hasReadRightForAddress("Billing.AutoPay.Access")
            ) {
                enrollAutoPayButton?.hide()
            } else {
                if (hasReadRightForAddress("Billing.AutoPay.DeleteButton.EditOnly") && hasReadRightForAddress(
                                "Billing.AutoPay.EnrollButton.EditOnly"
                        )
                ) {
                    enrollAutoPayButton?.apply {
                        show()
                        // The let block returns Unit, which is non-null, so the elvis fallback
                        // runs only when autoPayData is null or empty; a non-empty list gives the
                        // update label.
                        data.autoPayData?.takeIf { !it.isEmpty() }?.let {
                            setText(getMessageById(R.string.ML_Update_AutoPay))
                        } ?: setText(getMessageById(R.string.ML_Enroll_AutoPay))
                    }
                } else {
                    enrollAutoPayButton?.hide()
                }
            }
            // Each path sets these explicitly, so state left by an earlier bind of the same views
            // is overwritten.
            balanceAmountText?.visibility = View.VISIBLE
            yourBalanceText?.visibility = View.VISIBLE
            noBillDataText?.visibility = View.GONE
            if (isHiddenItem("Billing.PayBill")) {
                payBillButton?.show()
            } else {
                payBillButton?.hide()
            }

            // Walks every dataset in BillDetails; each one with headId "24" overwrites
            // varBillAmount, so the last match wins. A value such as "125.40CR" has "CR" removed
            // in any case and is joined with " Credit", and that word later keeps notification
            // three from showing a due date.
            if ((data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.size ?: 0) > 0) {
                for (i in data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList!!.indices) {
                    val billDataSet: UtilityBillDataSet =
                            data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList!![i]
                    val headDatasetId = billDataSet.headId
                    BillHeadCodes.balanceHeadCode()
                    if (headDatasetId == "24") {
                        varBillAmount = if (billDataSet.value.contains("CR")) join(
                                " ",
                                billDataSet.value.replace("CR", "", true),
                                " Credit"
                        ) else billDataSet.value
                    }
                    BillHeadCodes.secondaryHeadCode()
                }
            }

            // The color is taken before minus signs are stripped. "-30.00" counts as a credit and
            // gets balance_greencolor, while "0.00" is not equal to "0" and gets dark_red_color.
            // The color is applied only when getAmountColor does not return -1.
            if (getAmountColor(varBillAmount, false) != -1) {
                balanceAmountText?.setTextColor(getAmountColor(varBillAmount, false))
            }

            // Only the exact string "0" becomes "0.00" before formatBalance; formatAmount fills
            // the {amount} placeholder of the payment-due text below.
            val formatAmount = formatBalance(if (varBillAmount != "0") varBillAmount else "0.00")
            // Every "-" is dropped for display, so "-30.00" shows as "30.00" with the green color
            // chosen above.
            balanceAmountText?.setText(varBillAmount.replace("-", ""))

            // The total counts as settled when it contains "cr" in any case, contains "-", or
            // reads "0.00" after AppUtils.currencyFormat and spaces are removed. In all three
            // branches a note of "1" gives billed-upto text and any other note gives the
            // payment-due text, both with billDueDate. The only exception is a note of "1" with
            // billDueDate before today, which shows billingDate reformatted from MM/dd/yyyy to dd
            // MMMM, yyyy.
            if (data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.totalAmountValue!!.contains(
                            "cr",
                            true
                    ) ||
                    data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.totalAmountValue!!.contains(
                            "-",
                            true
                    ) ||
                    data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.totalAmountValue!!
                            .replace(AppUtils.currencyFormat, "")
                            .replace(" ", "") == "0.00"
            ) {
                val balance = getMessageById(R.string.ML_PymntDue)
                if (serviceAddress?.note.equals("1")) {
                    balanceDueText?.let {
                        setTextParts(
                                getMessageById(R.string.ML_Billed_Upto), " ",
                                data.currentBillData.billDueDate, it
                        )
                    }
                } else {
                    balanceDueText?.let {
                        setTextParts(
                                balance.replace("{amount}", formatAmount), " ",
                                data.currentBillData.billDueDate, it
                        )
                    }
                }
            } else if (isBeforeToday(
                            data.currentBillData.billDueDate,
                            dateFormatPattern
                    )
            ) {
                val balance = getMessageById(R.string.ML_PymntDue)
                if (serviceAddress?.note.equals("1")) {
                    balanceDueText?.let {
                        setTextParts(
                                getMessageById(R.string.ML_Billed_Upto), " ",
                                reformatDateDefault(
                                        data.currentBillData.billingDate,
                                        "MM/dd/yyyy",
                                        "dd MMMM, yyyy"
                                ),
                                it
                        )
                    }
                } else {
                    balanceDueText?.let {
                        setTextParts(
                                balance.replace("{amount}", formatAmount), " ",
                                data.currentBillData.billDueDate, it
                        )
                    }
                }
            } else {
                val balance = getMessageById(R.string.ML_PymntDue)
                if (serviceAddress?.note.equals("1")) {
                    balanceDueText?.let {
                        setTextParts(
                                getMessageById(R.string.ML_Billed_Upto), " ",
                                data.currentBillData.billDueDate, it
                        )
                    }
                } else {
                    balanceDueText?.let {
                        setTextParts(
                                balance.replace("{amount}", formatAmount), " ",
                                data.currentBillData.billDueDate, it
                        )
                    }
                }
            }
            // Final view-bill visibility for this path. It needs the access right, a
            // DashboardFragment host and isHiddenItem("Billing.ViewBill") returning true, and the
            // divider follows the link.
            if (hasReadRightForAddress("Billing.UtilityBill.ViewBill.Access")
                    && fragment is DashboardFragment
                    && isHiddenItem("Billing.ViewBill")
            ) {
                viewBillText?.visibility = View.VISIBLE
                dividerViewBill?.setVisibility(View.VISIBLE)
            } else {
                viewBillText?.visibility = View.GONE
                dividerViewBill?.setVisibility(View.GONE)
            }
        } else if (SessionManager.hasNoServiceAddress()) {
            notificationThreeText?.hide()
            notificationDividerThree?.hide()
            // A note of "1" wins over the dashboard check; outside the dashboard the label falls
            // back to ML_cl_balance.
            if (serviceAddress?.note.equals("1")) {
                yourBalanceText?.setText(getMessageById(R.string.ML_Last_Bill_Amount))
            } else if (data.isDashboard) {
                yourBalanceText?.setText(getMessageById(R.string.ML_Current_Bal))
            } else {
                yourBalanceText?.setText(getMessageById(R.string.ML_cl_balance))
            }
            // infoIcon is made visible only on this path; the other two paths set it GONE, and its
            // click handler is attached after the paths.
            infoIcon?.setVisibility(View.VISIBLE)
            if (data.isDashboard) {
                balanceDueText?.setVisibility(View.VISIBLE)
            } else {
                balanceDueText?.setVisibility(View.GONE)
            }
            dividerViewBill?.setVisibility(View.GONE)
            viewBillText?.setVisibility(View.GONE)
            payBillButton?.setText(getMessageById(R.string.ML_PrepayBill_Msg_Recharge))

            // Outside the dashboard, row one summarizes the last recharge. A non-empty
            // lastRechargeAmount with lastRechargeAmountValue exactly 0.0 gives the no-recharge
            // message. A null value is not equal to 0.0, so the sentence is built with
            // formatAmountValue(0.0).
            if (!data.isDashboard) {
                notificationOneLayout?.show()
                if (!data.prePaidBillData?.lastRechargeAmount.isNullOrEmpty()) {
                    if (data.prePaidBillData?.lastRechargeAmountValue == 0.0) {
                        notificationOneText?.setText(getMessageById(R.string.ML_No_Recharge_payment))
                    } else {
                        notificationOneText?.setText(
                                getMessageById(R.string.ML_LastPayment) + " " +
                                        trimOrEmpty(data.prePaidBillData?.lastRechargeDate) + " " +
                                        getMessageById(R.string.ML_was) + " " +
                                        formatAmountValue(data.prePaidBillData?.lastRechargeAmountValue ?: 0.0)
                        )
                    }
                } else {
                    notificationOneText?.setText(getMessageById(R.string.ML_No_Recharge_payment))
                }
            }

            // As in the first path, this visibility is replaced by the
            // isHiddenItem("Billing.PayBill") check further down.
            if ((data.isDashboard
                            && hasReadRightForAddress("Myaccount.PayBill.EditOnly"))
                    || (!data.isDashboard
                            && hasReadRightForAddress("Billing.UtilityBill.PayNowButton.EditOnly"))
            ) {
                payBillButton?.setVisibility(View.VISIBLE)
            } else {
                payBillButton?.setVisibility(View.GONE)
            }

            meterStatusText?.setText(getMessageById(R.string.ML_Meter_Status) + ": ")
            meterStatusValueText?.setText(
                    if (hasValue(data.currentBillData.meterStatus)) data.currentBillData.meterStatus
                    else getMessageById(R.string.ML_No_Meter_Status)
            )
            if (hasValue(data.currentBillData.meterStatus)) {
                if (data.currentBillData.meterStatus == getMessageById(R.string.ML_Connected)) {
                    meterStatusValueText?.setTextColor(getColor(R.color.meter_green))
                } else {
                    meterStatusValueText?.setTextColor(getColor(R.color.meter_red))
                }
            } else {
                meterStatusValueText?.setTextColor(
                        resolveThemeColor(
                                data.context, R.attr.scmTextColorPrimary
                        )
                )
            }
            meterStatusText?.show()
            meterStatusValueText?.show()

            // Same auto-pay rules as the first path.
            if (!isHiddenItem("Billing.RecurringBill") ||
                    !serviceAddress?.note.equals("1") ||
                    !hasReadRightForAddress("Billing.AutoPay.Access")
            ) {
                enrollAutoPayButton?.hide()
            } else {
                if (hasReadRightForAddress("Billing.AutoPay.DeleteButton.EditOnly") && hasReadRightForAddress(
                                "Billing.AutoPay.EnrollButton.EditOnly"
                        )
                ) {
                    enrollAutoPayButton?.apply {
                        show()
                        data.autoPayData?.takeIf { !it.isEmpty() }?.let {
                            setText(getMessageById(R.string.ML_Update_AutoPay))
                        } ?: setText(getMessageById(R.string.ML_Enroll_AutoPay))
                    }
                } else {
                    enrollAutoPayButton?.hide()
                }
            }
            balanceAmountText?.visibility = View.VISIBLE
            yourBalanceText?.visibility = View.VISIBLE
            noBillDataText?.visibility = View.GONE
            // The disclaimer shows only on the dashboard; the balance check below repeats this for
            // a non-empty balance and hides it when the balance is empty.
            if (data.isDashboard) {
                disclaimerText?.setVisibility(View.VISIBLE)
            } else {
                disclaimerText?.setVisibility(View.GONE)
            }
            if (isHiddenItem("Billing.PayBill")) {
                payBillButton?.show()
            } else {
                payBillButton?.hide()
            }

            // A non-empty trimmed balance goes through formatBalance and is shown bold at size
            // int_28. Otherwise the no-current-balance message appears at size int_12 and the
            // disclaimer is hidden.
            if (!trimOrEmpty(data.prePaidBillData?.currentBalance).isNullOrEmpty()) {
                balanceAmountText?.setTextSize(getIntegerValue(R.integer.int_28))
                balanceAmountText?.setText(formatBalance(trimOrEmpty(data.prePaidBillData?.currentBalance)))
                balanceAmountText?.setTypeface(null, Typeface.BOLD)
                if (data.isDashboard) {
                    disclaimerText?.setVisibility(View.VISIBLE)
                } else {
                    disclaimerText?.setVisibility(View.GONE)
                }
            } else {
                balanceAmountText?.setTextSize(getIntegerValue(R.integer.int_12))
                balanceAmountText?.setText(getMessageById(R.string.ML_No_Current_Balance))
                disclaimerText?.hide()
            }
            // With isPrepaidBalance true, getAmountColor returns dark_red_color for every input.
            // "50.00" fails the credit checks, and "20.00CR" reaches the prepaid branch, so the
            // balance is always dark red here.
            if (getAmountColor(trimOrEmpty(data.prePaidBillData?.currentBalance), true) != -1) {
                balanceAmountText?.setTextColor(getAmountColor(trimOrEmpty(data.prePaidBillData?.currentBalance), true))
            }
            // The recharge message uses the placeholders [amount] and [recharge date/time], unlike
            // the {amount} placeholder in the first path. The amount is passed through
            // formatBalance and the date through trimOrEmpty.
            balanceDueText?.setText(
                    if (!data.prePaidBillData?.lastRechargeAmount.isNullOrEmpty()) {
                        if (unboxDouble(data.prePaidBillData?.lastRechargeAmountValue) == 0.0) {
                            getMessageById(R.string.ML_No_Recharge_payment)
                        } else {
                            getMessageById(R.string.ML_Last_Recharge_Amount)
                                    .replace("[amount]", formatBalance(trimOrEmpty(data.prePaidBillData?.lastRechargeAmount)))
                                    .replace("[recharge date/time]", trimOrEmpty(data.prePaidBillData?.lastRechargeDate))
                        }
                    } else {
                        getMessageById(R.string.ML_No_Recharge_payment)
                    }
            )
            if (hasReadRightForAddress("Billing.UtilityBill.ViewBill.Access")
                    && fragment is DashboardFragment
                    && isHiddenItem("Billing.ViewBill")
            ) {
                viewBillText?.visibility = View.VISIBLE
                dividerViewBill?.setVisibility(View.VISIBLE)
            } else {
                viewBillText?.visibility = View.GONE
                dividerViewBill?.setVisibility(View.GONE)
            }
        } else {
            infoIcon?.setVisibility(View.GONE)
            payBillButton?.setVisibility(View.VISIBLE)
            enrollAutoPayButton?.hide()
            balanceAmountText?.setVisibility(View.GONE)
            balanceDueText?.setVisibility(View.GONE)
            dividerViewBill?.setVisibility(View.VISIBLE)
            if (fragment is DashboardFragment) {
                viewBillText?.setVisibility(View.VISIBLE)
            } else {
                viewBillText?.setVisibility(View.GONE)
            }
            yourBalanceText?.setVisibility(View.GONE)
            noBillDataText?.setVisibility(View.VISIBLE)
            disclaimerText?.setVisibility(View.GONE)
            noBillDataText?.setText(getMessageById(R.string.ML_No_Bill_Generated))
            meterStatusText?.setText(getMessageById(R.string.ML_Meter_Status) + ": ")
            meterStatusValueText?.setText(
                    if (hasValue(data.currentBillData?.meterStatus)) data.currentBillData?.meterStatus
                    else getMessageById(R.string.ML_No_Meter_Status)
            )
            if (hasValue(data.currentBillData?.meterStatus)) {
                if (data.currentBillData?.meterStatus == getMessageById(R.string.ML_Connected)) {
                    meterStatusValueText?.setTextColor(getColor(R.color.meter_green))
                } else {
                    meterStatusValueText?.setTextColor(getColor(R.color.meter_red))
                }
            } else {
                meterStatusValueText?.setTextColor(
                        resolveThemeColor(
                                data.context, R.attr.scmTextColorPrimary
                        )
                )
            }
            notificationThreeText?.hide()
            notificationDividerThree?.hide()
        }

        // Runs after all three paths. Each BillingClickListener gets the callback and an index: 0
        // for pay, 1 for auto-pay and 2 for view bill.
        payBillButton?.setOnClickListener(BillingClickListener(callback, 0))
        enrollAutoPayButton?.setOnClickListener(BillingClickListener(callback, 1))
        infoIcon?.setOnClickListener(q_2(this, 28))
        viewBillText?.setText(getMessageById(R.string.ML_DASHBOARD_Anchor_ViewBill))
        // Needs viewBillText to have been found by findViews; a null field throws
        // NullPointerException here.
        AppUtils.underlineText(viewBillText!!)
        viewBillText?.setOnClickListener(BillingClickListener(callback, 2))
        infoIcon?.setContentDescription(getMessageById(R.string.ML_Msg_Information))

        // Notification rows for the first path only, with the same two conditions in the opposite
        // order. Rows are chosen from the first BillDetails dataset's lastPaymentAmount, then
        // data.isCardGoingToExpire, then its budget-bill flag, then autoPayData.
        if (data.currentBillData.onlyShowedItemMapList?.size != 0 && !SessionManager.hasNoServiceAddress()) {
            // A null lastPaymentAmount is not equal to 0.0, so it still enters this branch and the
            // amount is formatted as 0.0. A null or empty list also enters this branch.
            if (data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.getOrNull(0)?.lastPaymentAmount != 0.0) {
                // lastPaymentDate is reformatted from dd-MMM-yy to dd MMMM, yyyy. Layouts one and
                // two and divider one are hidden right after, and in the branches below only the
                // second divider is shown again.
                notificationOneText?.setText(
                        getMessageById(R.string.ML_LastPayment) + " " +
                                reformatDateDefault(
                                        trimOrEmpty(data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.getOrNull(0)?.lastPaymentDate),
                                        "dd-MMM-yy",
                                        "dd MMMM, yyyy"
                                ) + " " +
                                getMessageById(R.string.ML_was) + " " +
                                formatAmountValue(
                                        data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.getOrNull(0)?.lastPaymentAmount
                                                ?: 0.0
                                )
                )
                notificationOneLayout?.hide()
                notificationTwoLayout?.hide()
                notificationDividerOne?.hide()
                // setTextParts must fill the text before setClickableSpan reads it.text, because
                // the span is placed over the ClickToUpdate message inside that full text.
                if (data.isCardGoingToExpire) {
                    notificationDividerTwo?.show()
                    notificationTwoText?.let {
                        setTextParts(
                                getMessageById(R.string.ML_CardexpNotif), ". ",
                                getMessageById(R.string.ML_ClickToUpdate), it
                        )
                    }
                    notificationTwoText?.let {
                        setClickableSpan(it, it.text.toString(), getMessageById(R.string.ML_ClickToUpdate), SpanClickHandler(callback, 3))
                    }
                } else if (data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.getOrNull(0)?.showBugetBillNotif_OnBillDashboard == true) {
                    notificationDividerTwo?.show()
                    notificationTwoText?.setText(getMessageById(R.string.ML_BudgetBillNotif))
                } else if (!data.autoPayData.isNullOrEmpty()) {
                    notificationDividerTwo?.hide()
                    notificationTwoLayout?.hide()
                } else {
                    notificationTwoLayout?.hide()
                    notificationDividerTwo?.hide()
                    notificationTwoText?.setText(getMessageById(R.string.ML_EnrollAutoPayNotif))
                }
            } else if (data.isCardGoingToExpire) {
                notificationOneText?.let {
                    setTextParts(
                            getMessageById(R.string.ML_CardexpNotif), ". ",
                            getMessageById(R.string.ML_ClickToUpdate), it
                    )
                }
                // Row one uses SpanLinkHandler with no callback, while the row-two variant above
                // reports through SpanClickHandler(callback, 3).
                notificationOneText?.let {
                    setClickableSpan(it, it.text.toString(), getMessageById(R.string.ML_ClickToUpdate), SpanLinkHandler())
                }
                notificationDividerOne?.show()
                notificationOneLayout?.show()
                notificationTwoLayout?.show()
                if (data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.get(0)?.showBugetBillNotif_OnBillDashboard == true) {
                    notificationTwoText?.setText(getMessageById(R.string.ML_BudgetBillNotif))
                    notificationDividerTwo?.show()
                } else if (!data.autoPayData.isNullOrEmpty()) {
                    notificationDividerTwo?.hide()
                    notificationTwoLayout?.hide()
                } else {
                    notificationTwoText?.setText(getMessageById(R.string.ML_EnrollAutoPayNotif))
                    notificationDividerTwo?.hide()
                }
            } else {
                // Without card expiry, the budget-bill notice takes row one. Row two then prompts
                // enrollment only when autoPayData is non-null and empty; a null autoPayData hides
                // row two.
                if (data.currentBillData.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.get(0)?.showBugetBillNotif_OnBillDashboard == true) {
                    notificationOneText?.setText(getMessageById(R.string.ML_BudgetBillNotif))
                    notificationOneLayout?.show()
                    notificationDividerOne?.show()
                    notificationTwoLayout?.show()
                    if (data.autoPayData?.isEmpty() == true) {
                        notificationTwoText?.setText(getMessageById(R.string.ML_EnrollAutoPayNotif))
                        notificationDividerTwo?.hide()
                    } else {
                        notificationDividerTwo?.hide()
                        notificationTwoLayout?.hide()
                    }
                } else if (!data.autoPayData.isNullOrEmpty()) {
                    notificationDividerOne?.hide()
                    notificationDividerTwo?.hide()
                    notificationOneLayout?.hide()
                    notificationTwoLayout?.hide()
                } else {
                    notificationOneText?.setText(getMessageById(R.string.ML_EnrollAutoPayNotif))
                    notificationOneLayout?.hide()
                    notificationTwoLayout?.hide()
                    notificationDividerTwo?.hide()
                    notificationDividerOne?.hide()
                }
            }
            // Only digits and dots are kept. "1,234.50" becomes 1234.5 and shows the due date,
            // while "0.00" becomes 0.0 and shows the no-amount-due message. A string with no
            // digits gives null, which is not 0.0, so it also shows the due date; any text
            // containing "Credit" shows no amount due.
            if (!varBillAmount.contains("Credit") && varBillAmount.filter { it.isDigit() || it == '.' }.toDoubleOrNull() != 0.0) {
                // billDueDate is reformatted from dd-MMM-yy, and styleTextPart receives the
                // bracketed ignore-if-paid part to style within the full line.
                val dueDateText = getMessageById(R.string.ML_BillPayment_Lbl_DueDate) +
                        reformatDateDefault(data.currentBillData.billDueDate, "dd-MMM-yy", "dd MMMM, yyyy") +
                        " (" + getMessageById(R.string.ML_Kindly_Ignore_If_Paid) + ")"
                notificationThreeText?.setText(
                        styleTextPart(dueDateText, "(" + getMessageById(R.string.ML_Kindly_Ignore_If_Paid) + ")")
                )
            } else {
                notificationThreeText?.setText(getMessageById(R.string.ML_NO_AMOUNT_DUE))
            }
            if (!data.isDashboard) {
                disclaimerText?.hide()
            }
        }

        // Final overrides run after every path and after the listeners are set. With no service
        // address and no prePaidBillData jsonObject (a null prePaidBillData counts too), the card
        // shows the history-no-data message, hides balance and notification views, and returns.
        if (SessionManager.hasNoServiceAddress() && data.prePaidBillData?.jsonObject == null) {
            yourBalanceText?.setText(getMessageById(R.string.ML_Billing_History_NoData))
            infoIcon?.hide()
            yourBalanceInfoLayout?.hide()
            balanceAmountText?.hide()
            balanceDueText?.hide()
            notificationOneLayout?.hide()
            notificationTwoLayout?.hide()
            notificationDividerOne?.hide()
            notificationThreeText?.hide()
            notificationDividerThree?.hide()
            return
        }
        // With a service address and isNoBillGenerated true, the same message replaces the balance
        // and meter status is forced visible. Notification three keeps whatever the block above
        // set.
        if (!SessionManager.hasNoServiceAddress() && data.currentBillData?.isNoBillGenerated == true) {
            yourBalanceText?.setText(getMessageById(R.string.ML_Billing_History_NoData))
            infoIcon?.hide()
            yourBalanceInfoLayout?.hide()
            balanceAmountText?.hide()
            balanceDueText?.hide()
            meterStatusText?.show()
            meterStatusValueText?.show()
            notificationOneLayout?.hide()
            notificationTwoLayout?.hide()
            notificationDividerOne?.hide()
        }
    }

    /**
     * Must run before any field is read; bindBillData calls it first. A lookup whose id is not
     * under the view leaves that field null, which is why most uses go through ?.
     */
    fun findViews(view: View) {
        rootView = view
        viewBillText = view.findViewById(R.id.txtViewBill)
        payBillButton = rootView?.findViewById(R.id.btnPayBill)
        balanceAmountText = rootView?.findViewById(R.id.txtBalanceAmount)
        balanceDueText = rootView?.findViewById(R.id.txtBalanceDue)
        yourBalanceText = rootView?.findViewById(R.id.txtYourBalance)
        dividerViewBill = rootView?.findViewById(R.id.layDividerViewBill)
        infoIcon = rootView?.findViewById(R.id.infoIcon)
        noBillDataText = rootView?.findViewById(R.id.txtNoBillData)
        enrollAutoPayButton = rootView?.findViewById(R.id.btnEnrollInAutoPay)
        meterStatusText = rootView?.findViewById(R.id.txtMeterStatus)
        meterStatusValueText = rootView?.findViewById(R.id.txtMeterStatusValue)
        notificationOneText = rootView?.findViewById(R.id.txtNotificationOne)
        notificationTwoText = rootView?.findViewById(R.id.txtNotificationTwo)
        notificationOneLayout = rootView?.findViewById(R.id.llNotificationOne)
        notificationThreeText = rootView?.findViewById(R.id.txtNotificationThree)
        notificationTwoLayout = rootView?.findViewById(R.id.llNotificationTwo)
        notificationDividerOne = rootView?.findViewById(R.id.notificationDividerOne)
        notificationDividerTwo = rootView?.findViewById(R.id.notificationDividerTwo)
        yourBalanceInfoLayout = rootView?.findViewById(R.id.rlYourBalanceInfoLayout)
        notificationDividerThree = rootView?.findViewById(R.id.notificationDividerThree)
        disclaimerText = rootView?.findViewById(R.id.txtDisclaimer)
    }

    /**
     * Credit means "CR" in any case or a "-" anywhere. A non-credit amount other than exactly "0"
     * gives dark_red_color, for example "120.50" or "0.00". A credit or "0" gives
     * balance_greencolor, or dark_red_color when isPrepaidBalance is true.
     */
    fun getAmountColor(amount: String?, isPrepaidBalance: Boolean): Int {
        val isCredit = trimOrEmpty(amount).contains("CR", true)
        if (!isCredit
                && !trimOrEmpty(amount).contains("-", true)
                && !amount.equals("0", true)
        ) {
            return activity.getColor(R.color.dark_red_color)
        }
        return if (isPrepaidBalance) {
            activity.getColor(R.color.dark_red_color)
        } else {
            activity.getColor(R.color.balance_greencolor)
        }
    }

    companion object {
        // Amounts that already carry the currency symbol are returned as they are,
        // everything else is formatted with two decimals.
        @JvmStatic
        fun formatBalance(amount: String): String {
            var balance = amount
            // Strings holding "CR" in any case or a "-" go through normalizeCreditAmount before
            // the currency check.
            if (trimOrEmpty(balance).contains("CR", true) || trimOrEmpty(balance).contains("-", true)) {
                balance = normalizeCreditAmount(balance)
            }
            // The currency check ignores case. A string such as "abc" without it parses to the 0.0
            // default of parseDoubleOrDefault before formatDecimal.
            return if (!trimOrEmpty(balance).contains(AppUtils.currencyFormat, true)) {
                formatDecimal(2, parseDoubleOrDefault(balance, 0.0))
            } else {
                balance
            }
        }
    }
}
