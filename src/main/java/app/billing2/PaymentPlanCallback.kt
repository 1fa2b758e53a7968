/*
 * Applies the outcome of a payment-plan request to a PaymentPlanFragment's views, acting as a
 * Kotlin function object that is handed to callers as a callback. The integer mode fixed at
 * construction decides how the single argument is cast and handled: mode 0 renders invoice data as
 * the enrolled or unenrolled panel, mode 1 reacts to a cancellation, and any other mode shows an
 * error alert. Each path first dismisses the progress indicator through AppUtils2. The fragment's
 * binding, descriptionView and installmentAdapter are the shared state written here.
 */
package app.billing2

import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import adapterdelegates.PaymentPlanModuleData
import api.base.ErrorDetails
import app.billing.Invoices
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.util.FormatUtils as CurrencyUtils
import app.ui.util.commonFormats
import app.ui.util.hide
import app.ui.util.parseDateOrToday
import app.ui.util.reformatDate
import app.ui.util.show
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R
import java.util.Calendar
import java.util.Locale
import app.ui.util.SessionManager

class PaymentPlanCallback(
    private val fragment: PaymentPlanFragment,
    private val mode: Int,
) : Function1<Any?, Unit> {
    /**
     * The argument's type must match the mode: Invoices or null for 0, a non-null String for 1,
     * and ErrorDetails otherwise, or the cast fails at runtime.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val result = p1 as Invoices?
                fragment.installmentAdapter = result
                AppUtils2.dismissProgress()
                // Both panels are hidden before anything else so that only the branch chosen below
                // shows one; a null result leaves both hidden.
                fragment.binding.unenrolled.clUnEnrolled.hide()
                fragment.binding.enrolled.cvEnrollmentDetail.hide()
                if (result != null) {
                    // The eligibility check runs only when index is not 2 and options is
                    // non-empty; otherwise control goes straight to the enrolled or unenrolled
                    // decision.
                    if (result.index != 2) {
                        val options = result.options
                        if (!options.isNullOrEmpty()) {
                            // Count "D" plans with code 002/003 that started within the last year
                            var yes = 0
                            for (option in options) {
                                if (StringUtils.equalsIgnoreCase(option.type, "D", true)
                                    && (StringUtils.equalsIgnoreCase(option.code, "002", true)
                                            || StringUtils.equalsIgnoreCase(
                                        option.code,
                                        "003",
                                        true
                                    ))
                                ) {
                                    val currentDate = Calendar.getInstance().apply { add(1, -1) }
                                        .getTime()
                                    // A plan counts only if its start date is later than the
                                    // moment one year back, so with today 2024-06-10 a start of
                                    // 2023-07-01 counts but 2023-05-01 does not.
                                    if (currentDate.before(
                                            parseDateOrToday(
                                                option.startDate, "yyyy-MM-dd"
                                            )
                                        )
                                    ) yes++
                                }
                            }
                            // Two or more recent matching plans, for example one with code 002 and
                            // one with 003, make the account ineligible, and the return skips the
                            // enrolled or unenrolled handling so the info icon stays hidden.
                            if (yes >= 2) {
                                fragment.binding.unenrolled.icInfoIcon.hide()
                                fragment.binding.unenrolled.clUnEnrolled.show()
                                fragment.descriptionView?.text =
                                    fragment.getString(R.string.payment_plan_not_eligible_desctiption)
                                fragment.binding.unenrolled.btnEnroll.hide()
                                return
                            }
                        }
                    }
                    fragment.binding.unenrolled.icInfoIcon.show()
                    // A primary plan found in the result selects the enrolled view; without one
                    // the unenrolled panel offers enrolment.
                    if (result.findPrimary() != null) {
                        fragment.binding.enrolled.cvEnrollmentDetail.show()
                        val currencyFormat = CurrencyUtils.getCurrencySymbol()
                        val text = StringBuilder().append(currencyFormat).append("0.0")
                            .toString()
                        val createdDate = reformatDate(
                            result.findPrimary()?.planStartDate ?: "",
                            "yyyy-MM-dd", "MMMM dd',' yyyy", false
                        )
                        fragment.binding.enrolled.tvTotalAmount.text = text
                        fragment.binding.enrolled.tvCreatedDate.text = "created $createdDate"
                        // A missing primary or missing schedules give an empty list, so the
                        // adapter is still set and simply shows no rows.
                        val schedule = result.findPrimary()?.schedules ?: ArrayList()
                        val scheduleItems = ArrayList<PaymentPlanModuleData>()
                        var index = 0
                        for (item in schedule) {
                            val implParent = PaymentPlanModuleData()
                            implParent.paymentPlanSchedule = item
                            // The pre-increment numbers installments from 1, so three schedules
                            // become installments 1, 2 and 3 in list order.
                            implParent.installmentNumber = ++index
                            scheduleItems.add(implParent)
                        }
                        val registry = ViewTypeRegistry()
                        registry.register(16, BillingDelegateAdapter(3))
                        fragment.binding.enrolled.rvSchedule.adapter =
                            MixedItemAdapter(scheduleItems, registry)
                    } else {
                        fragment.binding.unenrolled.clUnEnrolled.show()
                        fragment.descriptionView?.text =
                            fragment.getString(R.string.payment_plan_not_enrolled_description)
                        fragment.binding.unenrolled.btnEnroll.show()
                    }
                }
            }

            1 -> {
                val result1 = p1 as kotlin.String
                AppUtils2.dismissProgress()
                fragment.binding.unenrolled.clUnEnrolled.hide()
                fragment.binding.enrolled.cvEnrollmentDetail.hide()
                // Clearing the stored invoices after a cancellation keeps the fragment from
                // holding data for a plan that no longer exists.
                fragment.installmentAdapter = null
                // A missing current service address leaves the account number in the message blank
                // rather than failing.
                AppUtils.showAlertDialog(
                    String.format(
                        Locale.getDefault(),
                        "Thank you. The payment plan for account number %s has now been cancelled and you will receive confirmation by email.\n\nIf you cancelled this plan in error, please call us on 1800 000 000 as soon as possible.",
                        (SessionManager.getCurrentServiceAddress()
                            ?.utilityAccountNumber ?: "")
                    ),
                    fragment.requireActivity(),
                    filesPermissionListener = PaymentPlanClickListener(fragment, 3)
                )
            }

            else -> {
                val data = p1 as ErrorDetails
                AppUtils2.dismissProgress()
                // The error path leaves the panels as they were and only reports the message.
                AppUtils.showAlertDialog(
                    data.message,
                    fragment.requireActivity()
                )
            }
        }
    }
}
