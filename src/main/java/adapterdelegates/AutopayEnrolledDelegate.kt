/*
 * Renders an autopay enrollment card in a RecyclerView for a BillingPageModuleData item.
 * createViewHolder inflates the layout and pairs it with the DetailRowModule from the lazy
 * factory. bindViewHolder rebinds that module to the row and derives the next deduction date as
 * the bill due date minus the scheduled day count. It also takes the payment amount from the bill
 * details and fills the address, payment method, schedule, amount and enrollment rows. The options
 * button forwards clicks, with the listener and item, to ClickDispatcher, and ordinalSuffix
 * supplies the day suffix for the formatted date.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewDelegate
import app.ui.animation.ClickDispatcher
import app.billing2.AutoPaymentListener
import app.cache.sync.LabelHelper.getResourceLabel
import app.drawable.DrawableBuilder
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.currentLocale
import app.ui.util.formatNameCase
import app.ui.util.gone
import app.ui.util.parseDate
import app.ui.util.parseDateOrToday
import app.ui.util.parseDoubleOrDefault
import app.ui.util.reformatDate
import app.ui.util.resolveThemeColor
import app.ui.util.trimOrEmpty
import app.ui.util.visible
import com.pelnelio.intellismart.mgvcl.R
import databinding.LayoutAutopayEnrolledBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AutopayEnrolledDelegate(private val callBack: AutoPaymentListener) : ItemViewDelegate() {

    /**
     * A Kotlin lazy yields one instance, so every holder this delegate creates receives the same
     * module object.
     */
    private val viewFactory = lazy(ModuleFactory.SLOT_0)


    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean =
        items[position] is BillingPageModuleData


    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = viewFactory.value as DetailRowModule
        return ModuleViewHolder(

            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_autopay_enrolled, parent, false
            ), module
        )
    }

    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<*>
    ) {
        val viewHolder = holder as ModuleViewHolder
        val mData = items[position] as BillingPageModuleData
        val module = viewHolder.module
        // The binding is reassigned on every bind, so module.binding always refers to the row
        // currently being filled.
        module.binding = LayoutAutopayEnrolledBinding.bind(viewHolder.itemView)

        // Both edit rights must be granted; this flag later decides whether the options button is
        // shown.
        val isAutoPay =
            AppUtils.hasReadRightForAddress("Billing.AutoPay.DeleteButton.EditOnly") && AppUtils.hasReadRightForAddress(
                "Billing.AutoPay.EnrollButton.EditOnly"
            )

        val autoPayData = mData.getAutoPayData

        val billingData = mData.currentBillData

        // Days before the due date on which the payment is taken; it shifts the due date backwards
        // both in the eligibility check and in the displayed date.
        val scheduleDayCount = autoPayData.recPaymentDate

        var isAllowed = false
        // A null bill or a null or empty due date becomes an empty string, which later hides the
        // next-payment text.
        val billDueDate = if (!billingData?.billDueDate.isNullOrEmpty()) {
            billingData?.billDueDate.orEmpty()
        } else ""
        // Converts the due date from the app's display pattern to ISO yyyy-MM-dd so
        // LocalDate.parse accepts it; any failure leaves dueDate null and hides the payment line.
        val dueDate: LocalDate? = if (billDueDate.isNotEmpty()) {
            try {
                LocalDate.parse(
                    reformatDate(
                        billDueDate,
                        AppUtils.getDateFormatPattern(),
                        "yyyy-MM-dd",
                        false
                    )
                )
            } catch (e: Exception) {
                // Date parsing or transformation failed
                null
            }
        } else {
            null
        }

        // The due date minus scheduleDayCount must lie strictly after the current moment. For
        // example, a due day of 20 with a count of 5 gives day 15, and the line shows only while
        // now is before that instant.
        if (billDueDate.isNotEmpty()) {
            val dueDateF: Date = parseDateOrToday(billDueDate, "")

            val calendar: Calendar = Calendar.getInstance()
            calendar.time = dueDateF
            // Multiplying by -1 turns the day count into a backwards shift; a negative count would
            // move the date forward instead.
            calendar.add(Calendar.DAY_OF_MONTH, scheduleDayCount.toInt() * -1)
            val actualAutopayDate: Date = calendar.time

            val currentDate: Date = Date()

            // Compare actual autopay date with current date
            isAllowed = actualAutopayDate.after(currentDate)
        } else {
            isAllowed = false
        }

        module.binding.apply {
            // The message is built only when the ISO parse succeeded and the autopay date is still
            // ahead; otherwise tvPayment is hidden and the message stays empty.
            val nextPaymentMsg = if (dueDate != null && isAllowed) {
                val previousDay = if (dueDate.isAfter(LocalDate.now())
                    || dueDate == LocalDate.now()
                ) {
                    tvPayment.visible()
                    // Subtracts the same day count on the LocalDate path, giving an ISO string
                    // that is then reformatted below.
                    var calculatedPastDate = dueDate.minusDays(scheduleDayCount.toLong()).toString()
                    try {
                        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val calculatedDate: Date? = parseDate(
                            calculatedPastDate, inputDateFormat
                        )

                        val targetDateFormat =
                            SimpleDateFormat("d", currentLocale())
                        // Builds the day number plus its ordinal suffix, the full month name and the
                        // four-digit year; an unparsed date falls back to today.
                        calculatedPastDate = targetDateFormat.format(calculatedDate ?: Date()) + ordinalSuffix(calculatedDate ?: Date()) + " " + SimpleDateFormat(
                            "MMMM", currentLocale()
                        ).format(calculatedDate ?: Date()) + ", " + SimpleDateFormat(
                            "yyyy", currentLocale()
                        ).format(calculatedDate ?: Date())
                    } catch (e: ParseException) {
                        // Keeps the unformatted yyyy-MM-dd date
                    }
                    calculatedPastDate
                } else {
                    tvPayment.gone()
                    ""
                }
                previousDay
            } else {
                tvPayment.gone()
                ""
            }

            var chargesAmountSum = ""
            var chargesAmount = ""
            var isZero = false

            // Only the BillDetails entry of onlyShowedItemMapList is read; an empty map, a missing
            // entry or an empty list leaves the amount blank and isZero false.
            if (billingData != null) {
                val billDataMap = billingData.onlyShowedItemMapList
                if (billDataMap == null || billDataMap.size != 0) if ((billingData.onlyShowedItemMapList
                        ?.get("BillDetails"))?.utilityBillDataSetList?.size ?: 0 > 0
                ) {
                    for (i in 0 until (billingData.onlyShowedItemMapList
                        ?.get("BillDetails"))?.utilityBillDataSetList!!.size) {
                        val billDetailsData =
                            (billingData.onlyShowedItemMapList
                                ?.get("BillDetails"))?.utilityBillDataSetList!![i]
                        val head = billDetailsData.headId
                        // Only head id "24" contributes; if several rows match, the last one wins
                        // because each overwrites the earlier values.
                        when (head) {
                            "24" -> {
                                chargesAmount = billDetailsData.value.orEmpty()
                                val numericAmount = AppUtils.extractNumeric(chargesAmount)
                                // An amount counts as zero when it ends in uppercase CR or its
                                // numeric part parses to 0.0, so both "0.00" and "50.00CR" lead to
                                // the None label.
                                isZero = if (!chargesAmount.endsWith("CR")
                                    && parseDoubleOrDefault(numericAmount, 0.0) != 0.0
                                ) {
                                    false
                                } else {
                                    true
                                }
                                // A trailing CR in any case becomes a leading minus, so "50.00CR"
                                // turns into "- 50.00"; the amount row shows this text only when
                                // isZero is false.
                                chargesAmountSum = if (chargesAmount.endsWith("CR", true)
                                ) "- " + chargesAmount.replace("CR", "", true) else chargesAmount
                            }
                        }

                    }
                }
            }

            tvPayment.text = getResourceLabel(R.string.ML_Next_Payment_Deduct).plus(" ").plus(nextPaymentMsg)
            // Rounded status badge with corner radius 100, whose fill and 4-unit stroke both use
            // the theme's statusBackGround attribute resolved against the item's context.
            val statusBackground = DrawableBuilder()
            statusBackground.properties.shape = 0
            statusBackground.cornerRadius(100)
            statusBackground.properties.solidColor = resolveThemeColor(mData.context, R.attr.statusBackGround)
            statusBackground.properties.strokeColor = resolveThemeColor(mData.context, R.attr.statusBackGround)
            statusBackground.properties.strokeWidth = 4
            layDirectDebitActive.background = statusBackground.build()
            val serviceAddress = SessionManager.getCurrentServiceAddress()
            // Account type code 1 selects the Home label and any other code selects Work. With no
            // current service address, string concatenation prints "null" for the address and the
            // account number.
            tvAddress.text = (if (AppUtils.getAccountTypeCode() == 1) getResourceLabel(R.string.ML_Home)
            else getResourceLabel(R.string.ML_Work)) + " - " + serviceAddress?.address
            tvAccount.text =
                getResourceLabel(R.string.ML_Account) + ": " + serviceAddress?.utilityAccountNumber
            val paymentProfileItem = mData.paymentMethodData
            // Payment types 1 and 2 map to the card and bank labels, and a wallet uses its own
            // type name. Anything else, including a missing payment profile, gets the generic
            // payment method label.
            val paymentTitle = when {
                paymentProfileItem?.paymentType == 1 -> {
                    getResourceLabel(R.string.ml_account_lbl_card)
                }
                paymentProfileItem?.paymentType == 2 -> {
                    getResourceLabel(R.string.ml_account_lbl_bankacount)
                }
                paymentProfileItem?.isWalletType() == true -> {
                    paymentProfileItem.getPaymentTypeName().trimOrEmpty()
                }
                else -> {
                    getResourceLabel(R.string.ML_Payment_Method)
                }
            }
            // All three method branches yield the trimmed cached display name; only a missing
            // payment profile falls back to the autopay record's card type and card number.
            val paymentValue = paymentProfileItem?.let {
                when (it.paymentMethod) {
                    "CARD" -> {
                        it.cachedDisplayName.trimOrEmpty()
                    }
                    "BANK" -> {
                        it.cachedDisplayName.trimOrEmpty()
                    }
                    else -> {
                        it.cachedDisplayName.trimOrEmpty()
                    }
                }
            } ?: (autoPayData.cardType + " - " + autoPayData.cardNumber)
            DetailRowModule.bindTitleSubtitle(
                layBankAccount.root,
                paymentTitle,
                paymentValue,
                false
            )
            // Shows the label of the bill-due option whose key equals recPaymentDate, falling back
            // to the autopay record's own description when no option matches.
            val optionItem = AppUtils.getBillDueOptions().find {
                it.key() == autoPayData.recPaymentDate
            }
            val autoPayDay = optionItem?.label() ?: autoPayData.recPaymentDatedDesc

            DetailRowModule.bindTitleSubtitle(
                layPaymentDate.root,
                getResourceLabel(R.string.ML_BILLING_Lbl_PymntSchdldate),
                autoPayDay,
                true
            )
            // Zero or credit amounts show the None label; otherwise the signed charge text is
            // shown.
            DetailRowModule.bindTitleSubtitle(
                layPaymentAmount.root,
                getResourceLabel(R.string.ML_Payment_Amount),
                if (isZero) {
                    getResourceLabel(R.string.ML_Notification_Services_None)
                } else {
                    chargesAmountSum
                },
                false
            )
            // The enrollment timestamp arrives as MM/dd/yyyy hh:mm:ss a and is shown in the app's
            // date pattern.
            DetailRowModule.bindTitleSubtitle(
                layEnrolledDate.root,
                getResourceLabel(R.string.ML_EnrollDate).formatNameCase(),
                reformatDate(
                    autoPayData.enrolledDate, "MM/dd/yyyy hh:mm:ss a", AppUtils.getDateFormatPattern(), false
                ),
                false
            )

            // The button ends up visible only when both rights are granted: isAutoPay hides it
            // when either right is missing, and the second check hides it when neither is.
            threeDots.also {
                if (isAutoPay) {
                    it.visible()
                } else {
                    it.gone()
                }
                it.setText(R.string.scm_three_dots)
                if (!AppUtils.hasReadRightForAddress("Billing.AutoPay.EnrollButton.EditOnly") && !AppUtils.hasReadRightForAddress(
                        "Billing.AutoPay.DeleteButton.EditOnly"
                    )
                ) {
                    it.gone()
                }
                // Clicks go to ClickDispatcher with the value 16, the listener and this row's
                // data.
                it.setOnClickListener(
                    ClickDispatcher(
                        16, callBack, mData
                    )
                )
                it.contentDescription = getResourceLabel(R.string.ML_Options_edit_delete_card)
            }
        }
    }

    /**
     * Returns the English suffix for the date's day of month: 11, 12 and 13 take "th", and
     * otherwise the last digit decides, so 1, 21 and 31 give "st", 22 gives "nd", 23 gives "rd"
     * and 24 gives "th".
     */
    private fun ordinalSuffix(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        val day = cal.get(Calendar.DAY_OF_MONTH)
        if (day in 11..13) return "th"
        return when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }
}
