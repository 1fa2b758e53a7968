/*
 * Fills the summary views of BillingSummaryActivity when it is invoked with loaded data. Mode 0
 * expects a list of Notice items and sends each message to a view chosen by its status code. Any
 * other mode expects an Address whose fields hold amounts, and a value marked "CR" is shown as
 * negative. Both paths dismiss the progress indicator, fill the views, then set up the detailed
 * PDF link with a click listener whose mode matches the branch. Exceptions thrown while filling
 * are printed and swallowed, so the views keep whatever was set before the failure.
 */
package app.billing2

import android.graphics.Paint
import android.view.View
import app.billing.Address
import app.billing.Notice
import app.billing5.BillingFormatter
import app.cache.sync.LabelHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.reformatDate
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity

// Mode 0 fills the summary from a list of notices, any other mode from a single bill summary.
class BillingSummaryCallback(
    val mode: Int,
    val activity: BillingSummaryActivity,
) : (Any?) -> Unit {
    /**
     * The cast is unchecked, so a list of another element type only fails when an element is read
     * inside the try.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(`it`: Any?) {
        when (mode) {
            0 -> {
                // This cast runs before both the try and the progress dismissal, so a non-list
                // argument throws out of invoke and the progress indicator stays up.
                val list = `it` as ArrayList<Notice>
                AppUtils2.dismissProgress()
                try {
                    val binding = activity.binding
                    // On an empty list the header and notice views are left as they are, but the
                    // PDF link is still configured.
                    if (!list.isEmpty()) {
                        val radioY = binding.radioY as SCMTextView
                        radioY.setText(activity.getLocalizedString(R.string.ML_Payment_Receive) + " (" + reformatDate(activity.paymentDate, "MMMM dd, yyyy", "MM/dd/yyyy", false) + ")")
                        val size = list.size
                        for (i in 0 until size) {
                            // The status checks are independent, so if several notices share a
                            // status, the last one in the list wins because each setText
                            // overwrites the one before.
                            if (list[i].status == 18) {
                                binding.endLabel.setText(list[i].message)
                            }
                            if (list[i].status == 20) {
                                (binding.inputView as SCMTextView).setText(list[i].message)
                                (binding.holder as SCMTextView).setText(list[i].message)
                            }
                            if (list[i].status == 22) {
                                (binding.switchTwo as SCMTextView).setText(list[i].message)
                                binding.monthTitle.setText(list[i].message)
                            }
                            if (list[i].status == 19) {
                                (binding.switchOne as SCMTextView).setText(list[i].message)
                            }
                            // For example, the message "1,200.00" is shown as the localized
                            // total-due label followed by " (1,200.00)".
                            if (list[i].status == 25) {
                                (binding.radioX as SCMTextView).setText(activity.getLocalizedString(R.string.ML_TotalAmountDue) + " (" + list[i].message + ")")
                            }
                        }
                    }
                    val hasViewBillAccess = AppUtils.hasReadRightForAddress("Billing.UtilityBill.ViewBill.Access")
                    val filterGroup = binding.filterGroup
                    // The link shows only with the view-bill read right and outside restricted
                    // mode. Otherwise it is GONE but is still styled and given a listener.
                    if (hasViewBillAccess && !AppUtils.isRestrictedMode()) {
                        (filterGroup as SCMTextView).setVisibility(View.VISIBLE)
                    } else {
                        (filterGroup as SCMTextView).setVisibility(View.GONE)
                    }
                    // OR-ing with the current flags adds underlining and keeps any flags already
                    // set.
                    filterGroup.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG or filterGroup.getPaintFlags())
                    filterGroup.setText(LabelHelper.getResourceLabel(R.string.ML_VIEW_YOUR_DETAILED_PDF))
                    filterGroup.setOnClickListener(BillingSummaryClickListener(activity, 0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            else -> {
                // As with the list, this cast and the dismissal sit outside the try.
                val address = `it` as Address
                AppUtils2.dismissProgress()
                val binding = activity.binding
                val inputView = binding.inputView
                try {
                    // The "CR" check ignores case and matches anywhere. For example, "150CR"
                    // becomes "-150" before formatting, and every "CR" in the value is removed.
                    k_2.i("BillingSummaryActivity", "totalAmountLastCycle: " + BillingFormatter.formatAmount(if (address.state.contains("CR", true)) "-" + address.state.replace("CR", "", true) else address.state))
                    k_2.i("BillingSummaryActivity", "payments received: " + BillingFormatter.formatAmount(if (address.city.contains("CR", true)) "-" + address.city.replace("CR", "", true) else address.city))
                    (inputView as SCMTextView).setText(BillingFormatter.formatAmount(address.line))
                    // This logs the formatted text just set, not the raw line field.
                    k_2.i("BillingSummaryActivity", "previous balance: " + inputView.getText())
                    (binding.switchTwo as SCMTextView).setText(if (address.city.contains("CR", true)) "- " + address.city.replace("CR", "", true) else address.city)
                    (binding.switchOne as SCMTextView).setText("+" + address.street)
                    binding.monthTitle.setText(if (address.country.contains("CR", true)) "- " + address.country.replace("CR", "", true) else address.country)
                    binding.endLabel.setText(reformatDate(activity.dueDate, "yyyy-MM-dd", "dd-MMM-yyyy", false))
                    (binding.radioX as SCMTextView).setText(activity.getLocalizedString(R.string.ML_TotalAmountDue) + " (" + address.zip + ")")
                    val hasViewBillAccess = AppUtils.hasReadRightForAddress("Billing.UtilityBill.ViewBill.Access")
                    val filterGroup = binding.filterGroup
                    if (hasViewBillAccess && !AppUtils.isRestrictedMode()) {
                        (filterGroup as SCMTextView).setVisibility(View.VISIBLE)
                    } else {
                        (filterGroup as SCMTextView).setVisibility(View.GONE)
                    }
                    filterGroup.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG or filterGroup.getPaintFlags())
                    filterGroup.setText(LabelHelper.getResourceLabel(R.string.ML_VIEW_YOUR_DETAILED_PDF))
                    // Listener mode 1 is used here, matching this Address path.
                    filterGroup.setOnClickListener(BillingSummaryClickListener(activity, 1))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
