/*
 * Receives payment-plan and payment-method results for a payment step fragment and routes them by
 * the actionId given at construction. invoke is the entry point: ids 0 and 1 go to onPlanResult,
 * ids 2 and 3 go to onPaymentListResult, and any other id is read as ErrorDetails and shown in an
 * alert. For id 0, onPlanResult stores the plan on the fragment and builds a summary of the
 * amount, start date, frequency, each instalment and the payment method, then shows it in a
 * SuccessFragment. onPaymentListResult replaces either the saved payment methods or the direct
 * debit options and then rebinds the fragment's payment views.
 */
package app.billing2

import api.base.ErrorDetails
import app.billing.Invoices
import app.billing.PaymentDetails
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.success.model.ReviewItem
import app.model.contact.PaymentOption2
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.params.CommonUtils
import app.ui.util.reformatDate
import app.util.StringUtils

/**
 * Callback shared by several payment plan results; [actionId] selects which result is handled.
 */
class ReviewCallback(private val owner: PaymentMethodStepFragment, private val actionId: Int) :
    Function1<Any?, Unit> {

    fun onPlanResult(body: Invoices?) {
        when (actionId) {
            0 -> {
                // The plan is stored on the fragment first, and the summary reads it back from
                // there; it is built only when the plan has a first option, so a null body or
                // empty options shows no dialog.
                owner.callback = body
                AppUtils.dismissProgress()
                owner.callback?.options?.firstOrNull()?.let { data ->
                    var paymentMethod = ""
                    // DC and DD payment types take their details from the saved paymentInfo, where
                    // address picks card or bank. MANUAL is fixed text, and any other type takes
                    // its details from helper.
                    when (owner.paymentType) {
                        "DC", "DD" -> {
                            owner.paymentInfo?.apply {
                                when {
                                    "DC".equals(address, ignoreCase = true) -> {
                                        // The first two characters of expiry are the month and the
                                        // next two are the year. coerceAtMost keeps the indices
                                        // within the length, so "0527" gives 05/27 and a
                                        // one-character expiry gives a year of "" without
                                        // throwing.
                                        val expMonth = cardDetailsData.expiry.substring(0, 2.coerceAtMost(cardDetailsData.expiry.length))
                                        val expYear = cardDetailsData.expiry.substring(2.coerceAtMost(cardDetailsData.expiry.length), 4.coerceAtMost(cardDetailsData.expiry.length))
                                        val cardName = cardDetailsData.name
                                        var cardNum = cardDetailsData.cardNumber
                                        // Only the last four characters are kept, so a 16-digit
                                        // number shows as its final four; numbers of four or fewer
                                        // characters are shown whole.
                                        if (cardNum.length > 4)
                                            cardNum = cardNum.substring(cardNum.length - 4)
                                        paymentMethod =
                                            "Direct Debit,".plus(cardName).plus(" ************").plus(cardNum).plus(", Exp ").plus(expMonth).plus("/")
                                            .plus(expYear)
                                    }

                                    "DD".equals(address, ignoreCase = true) -> {
                                        val expMonth = cardDetailsData.expiry.substring(0, 2.coerceAtMost(cardDetailsData.expiry.length))
                                        val expYear = cardDetailsData.expiry.substring(2.coerceAtMost(cardDetailsData.expiry.length), 4.coerceAtMost(cardDetailsData.expiry.length))
                                        val bankName = bankDetailsData.name
                                        var aCNumber = bankDetailsData.accountNumber
                                        // The account number uses the same rule and keeps only its
                                        // last four characters.
                                        if (aCNumber.length > 4)
                                            aCNumber = aCNumber.substring(aCNumber.length - 4)
                                        paymentMethod = "Direct Debit,".plus(bankName).plus(" ************").plus(aCNumber)
                                    }

                                    else -> {
                                        paymentMethod = "Manual Pay"
                                    }
                                }
                            }
                        }

                        "MANUAL" -> {
                            paymentMethod = "Manual Pay"
                        }

                        else -> {
                            owner.helper?.apply {
                                when {
                                    type.equals("DC", ignoreCase = true) -> {
                                        val expMonth = cardNumber.substring(0, 2.coerceAtMost(cardNumber.length))
                                        val expYear = cardNumber.substring(2.coerceAtMost(cardNumber.length), 4.coerceAtMost(cardNumber.length))
                                        val cardName = name
                                        paymentMethod = "Direct Debit,".plus(cardName).plus(" creditCardNumber, Exp ").plus(expMonth).plus("/")
                                            .plus(expYear)
                                    }

                                    // Unlike the saved bank details, the helper's account number
                                    // goes into the text untrimmed.
                                    type.equals("DD", ignoreCase = true) -> {
                                        val bankName = this.bankName
                                        val aCNumber = accountNumber
                                        paymentMethod = "Direct Debit,".plus(bankName).plus(" ").plus(aCNumber)
                                    }

                                    else -> {
                                        paymentMethod = "Manual Pay"
                                    }
                                }
                            }
                        }
                    }

                    val title = "Instalment Amount: \$".plus(StringUtils.formatDecimalString(2, owner.parentCallback?.text))
                    // The start date is converted from yyyy-MM-dd to dd/MM/yyyy for display.
                    val start = "plan start: ${reformatDate(data.startDate, "yyyy-MM-dd", "dd/MM/yyyy", false)}"
                    // Only codes 1, 2 and 4 map to a label; any other code leaves the frequency
                    // line ending after its colon.
                    val frequency = when (data.frequency) {
                        "1" -> "monthly"
                        "2" -> "weekly"
                        "4" -> "fortnightly"
                        else -> ""
                    }
                    val freq = "Instalment frequency: $frequency"
                    // The three header slots of the success dialog receive the amount, start and
                    // frequency lines.
                    val builder = SuccessInfoBuilder().apply {
                        transactionId = title
                        transactionMessage = start
                        transactionStatusLabel = freq
                    }
                    // Capacity is sized to the contact count, or 0 when any link in the chain is
                    // null. The payment method row is appended after the instalments.
                    val items = ArrayList<ReviewItem>(owner.parentCallback?.body?.contacts?.size ?: 0)

                    // Each contact becomes one instalment row numbered from 1. Its number field is
                    // shown as the amount after the currency symbol, and its name field is shown
                    // as the due date.
                    owner.parentCallback?.body?.contacts?.forEachIndexed { index, it ->
                        items.add(
                            ReviewItem(
                                owner.getString(R.string.scm_payment_method_bank),
                                "Instalment ".plus(index + 1),
                                AppUtils.getCurrencyFormat() + it.number + " due on " +
                                    reformatDate(it.name, "yyyy-MM-dd", "dd/MM/yyyy", false)
                            )
                        )
                    }

                    items.add(ReviewItem(owner.getString(R.string.scm_payment_method_bank), "Payment Method", paymentMethod))
                    builder.items = items
                    val bundle = builder.toBundle()

                    owner.childFragmentManager?.let { fragmentManager ->
                        val dialog = SuccessFragment()
                        dialog.arguments = bundle
                        dialog.show(fragmentManager, "SuccessDialogFragment")
                    }
                }
            }

            else -> {
                // This result is not handled for the other action ids
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onPaymentListResult(list: ArrayList<*>) {
        when (actionId) {
            2 -> {
                AppUtils.dismissProgress()
                owner.paymentMethods.clear()
                // The list is cast without a check, and the last entry becomes the selected
                // paymentInfo; an empty list leaves it null.
                owner.paymentMethods.addAll(list as Collection<PaymentDetails>)
                owner.paymentInfo = owner.paymentMethods.lastOrNull()
                owner.showUpdateSuccess()
                // manualPay is set before bindPaymentDetails so that the binding sees the updated
                // flag.
                owner.manualPay = true
                owner.bindPaymentDetails()
            }

            else -> {
                AppUtils.dismissProgress()
                owner.directDebits.clear()

                // Only options with valid text in value and a type of DD or DC (ignoring case) are
                // kept. An element that is not a PaymentOption2 throws at the cast.
                val filtered = ArrayList<PaymentOption2>()
                list.forEach { item ->
                    (item as PaymentOption2).apply {
                        if (StringUtils.isValidText(value) && (type.equals("DD", ignoreCase = true) || type.equals("DC", ignoreCase = true))) {
                            filtered.add(this)
                        }
                    }
                }
                // Because directDebits was cleared above, it now holds only the filtered options
                // from this result.
                owner.directDebits.addAll(filtered)
                owner.bindPaymentDetails()
            }
        }
    }

    override fun invoke(o: Any?) {
        when (actionId) {
            // The nullable cast lets a null plan through to onPlanResult, where the id 0 branch
            // then skips building the summary.
            0, 1 -> onPlanResult(o as Invoices?)
            2, 3 -> onPaymentListResult(o as ArrayList<*>)
            else -> {
                val error = o as ErrorDetails
                AppUtils.dismissProgress()
                AlertDialogViews.showAlertDialog(message = error.message, activity = owner.requireActivity())
            }
        }
    }
}
