/*
 * Handles a tap on a billing history row in one of two ways: it asks the fragment's home view
 * model for a bill PDF, or it opens the payment summary activity. For the summary, the intent
 * carries transaction extras and a list of label and value detail rows. The fragment comes wrapped
 * in a ValueHolder and may be null, and then a tap does nothing. Which rows are built depends on
 * hasNoServiceAddress() and on the fragment's selectedTab (2 or 1). In every other case an empty
 * list is sent. Labels come from the fragment's string resources, so the fragment has to be
 * attached when a tap arrives.
 */
package adapterdelegates

import android.content.Intent
import android.view.View
import app.billing.BillingData
import app.billing.HistoryDetails
import app.billing2.BillingHistoryFragment
import app.billing2.ValueHolder
import app.ui.util.formatCurDouble
import app.ui.util.hasNoServiceAddress
import app.ui.util.parseDoubleOrDefault
import app.ui.util.reformatDate
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.view.BillingPaymentSummaryActivity

// Mode 0 requests the bill document, any other mode opens the payment summary screen.
class BillingItemClickListener(private val fragment: ValueHolder<BillingHistoryFragment>?, private val billingData: BillingData, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                fragment?.let {
                    // reformatDate gets the source pattern "dd-MMM-yy" and the ISO-style target
                    // pattern. For example, "05-Mar-24" is read with the first pattern and written
                    // with the second.
                    val statementDate = reformatDate(
                        billingData.statementDate,
                        "dd-MMM-yy",
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        false)
                    // The same converted date is sent as both start and end, together with the
                    // transaction id, so the request is for that one statement date.
                    it.value.homeViewModel.fetchCurrentBillPdf(
                        statementDate,
                        statementDate,
                        billingData.transactionId
                    )
                }
            }

            else -> {
                // Without a fragment there is no context to build or start the intent, so the tap
                // is ignored.
                if (fragment == null) return
                val billingFragment = fragment.value
                val mActivity = billingFragment.activity
                // The intent stays null when the fragment has no activity. Every later putExtra
                // uses a safe call and startActivity is guarded, so that case ends without doing
                // anything.
                var intent: Intent? = null
                if (mActivity != null) {
                    intent = BillingPaymentSummaryActivity.newIntent(mActivity,
                            "BILLING_PAYMENT_SUMMARY", null)
                }
                // Raw transaction fields go out as separate extras. The receiving side has to use
                // these exact key strings, including "paymentype" spelled as written.
                intent?.putExtra("transactionStatus", billingData.transactionStatus)
                intent?.putExtra("transactionBaseDate", billingData.transactionBaseDate)
                intent?.putExtra("transactionAmount", billingData.transactionAmount)
                intent?.putExtra("channel", billingData.channel)
                intent?.putExtra("paymentype", billingData.paymentType)
                intent?.putExtra("transactionID", billingData.transactionId)
                if (intent != null) {
                    // The detail list starts empty. If hasNoServiceAddress() is false, or the tab
                    // is neither 2 nor 1, the activity still receives this empty list.
                    val historyDetailsList: ArrayList<HistoryDetails> = ArrayList<HistoryDetails>()
                    if (hasNoServiceAddress()) {
                        // Tab 2 builds four rows for a transaction: date, transaction id, status
                        // and amount.
                        if (billingFragment.selectedTab == 2) {
                            // The base date goes from "yyyy-MM-dd'T'HH:mm:ss" to "dd MMMM, yyyy".
                            // By those patterns, "2024-03-05T10:15:00" reads as "05 March, 2024"
                            // in an English locale.
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_SrvcRqust_Date),
                                    reformatDate(
                                        billingData.transactionBaseDate,
                                        "yyyy-MM-dd'T'HH:mm:ss",
                                        "dd MMMM, yyyy",
                                        false),
                                    false,
                                    false,
                                )
                            )

                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_Billing_Lbl_TransactionID),
                                    billingData.transactionId,
                                    false,
                                    false,
                                )
                            )
                            // In this tab the status row is the only one with the third flag true,
                            // and the amount row is the only one with the fourth flag true.
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_Status),
                                    billingData.transactionStatus,
                                    true,
                                    false,
                                )
                            )
                            // If the amount does not parse, it falls back to 0.0, so a blank or
                            // non-numeric amount shows as a formatted zero. formatCurDouble gets 2
                            // as its first argument, as in every amount row here.
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_BILLING_Label_Amount),
                                    formatCurDouble(
                                        2,
                                        billingData.amount.parseDoubleOrDefault(0.0)),
                                    false,
                                    true,
                                )
                            )

                        } else if (billingFragment.selectedTab == 1) {
                            // Tab 1 builds rows for a statement. statementDate and dueDate are
                            // shown as stored, with no reformatting.
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_Statement_Date),
                                    billingData.statementDate,
                                    false,
                                    false,
                                )
                            )
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ml_prelogin_amount_due),
                                    formatCurDouble(
                                        2,
                                        billingData.amountDue.parseDoubleOrDefault(0.0)),
                                    false,
                                    false,
                                )
                            )
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_CONFIRM_BILL_Lbl_DueDate),
                                    billingData.dueDate, false, false,
                                )
                            )
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_BILLING_Lbl_Previous_Balance),
                                    formatCurDouble(
                                        2,
                                        "".parseDoubleOrDefault(0.0)), false, false,
                                )
                            )
                            historyDetailsList.add(
                                HistoryDetails(
                                    billingFragment.getString(R.string.ML_Current_Charges),
                                    formatCurDouble(
                                        2,
                                        "".parseDoubleOrDefault(0.0)), false, false,
                                )
                            )

                            // The label adds the due date in parentheses, for example "<total
                            // label> (15-Apr-24)". The row repeats amountDue from the earlier row
                            // and is the only row in this tab with the last flag true.
                            historyDetailsList.add(
                                HistoryDetails(
                                    "${billingFragment.getString(R.string.ML_TotalAmountDue)} (${billingData.dueDate})",
                                    formatCurDouble(
                                        2,
                                        billingData.amountDue.parseDoubleOrDefault(0.0)), false, true,
                                )
                            )

                        }

                    }
                    // The list is attached after the branches, so on this path the receiver always
                    // finds the "detailslist" key, even when the list is empty.
                    intent.putExtra(
                        "detailslist",
                        historyDetailsList
                    )
                }
                if (intent != null) {
                    // The activity is started from the fragment, which is also the object whose
                    // activity and strings filled the intent.
                    billingFragment.startActivity(intent)
                }
            }
        }
    }
}
