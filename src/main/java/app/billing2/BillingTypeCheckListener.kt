/*
 * Switches the billing history view when a radio button in the group is checked, recording the
 * choice in selectedTab (1 bills, 2 payments, 3 statement, 4 transactions). Bills and payments
 * read the billingSummary that is already loaded, while statement and transactions ask the view
 * model to fetch data for the fragment's fromDate and toDate.
 */
package app.billing2

import android.widget.RadioGroup
import app.cache.sync.LabelHelper
import app.ui.util.SessionManager
import app.ui.util.AlertDialogViews
import app.ui.util.hide
import app.ui.util.reformatDate
import app.ui.util.show
import com.braintreepayments.api.g_2
import com.pelnelio.intellismart.mgvcl.R

class BillingTypeCheckListener(
    private val fragment: BillingHistoryFragment,
    private val binding: g_2
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId){
            R.id.rbBills -> {
                fragment.selectedTab = 1
                // isEmpty() == true is false when billingSummary or its list is null, so a null
                // summary goes to updateBillingList instead of the no-data alert.
                if(fragment.billingSummary?.entries?.isEmpty() == true){
                    binding.l.hide()
                    AlertDialogViews.showAlertDialog(LabelHelper.getResourceLabel(R.string.ML_Billing_History_NoData), fragment.requireActivity())
                }else{
                    binding.l.show()
                    fragment.updateBillingList(fragment.billingSummary, 1)
                }

            }
            R.id.rbPayments -> {
                fragment.selectedTab = 2
                if(fragment.billingSummary?.summaries?.isEmpty() == true){
                    binding.l.hide()
                    AlertDialogViews.showAlertDialog(LabelHelper.getResourceLabel(R.string.ML_NoPaymentMade), fragment.requireActivity())
                }else{
                    binding.l.show()
                    fragment.updateBillingList(fragment.billingSummary, 2)
                }
            }
            R.id.rbStatement -> {
                // The statement view applies only when the current address's defaultPaymentType is
                // "0"; any other value, or no address, falls back to the payments list with
                // selectedTab 2.
                if(SessionManager.getCurrentServiceAddress()?.defaultPaymentType.equals("0", false)){
                    fragment.selectedTab = 3
                    fragment.hideKeyboard()
                    fragment.binding!!.h.hide()
                    fragment.viewModel.fetchDailyEnergy(
                        fragment.fromDate,
                        fragment.toDate
                    )
                } else {
                    fragment.selectedTab = 2
                    if(fragment.billingSummary?.summaries?.isEmpty() == true){
                        binding.l.hide()
                        AlertDialogViews.showAlertDialog(LabelHelper.getResourceLabel(R.string.ML_NoPaymentMade), fragment.requireActivity())
                    }else{
                        binding.l.show()
                        fragment.updateBillingList(fragment.billingSummary, 2)
                    }
                }
            }
            R.id.rbTranscations -> {
                fragment.selectedTab = 4
                // Both dates are reformatted from yyyy-MM-dd to yyyy-MM-dd'T'HH:mm:ss before the
                // request, so fromDate and toDate are expected in the first pattern.
                fragment.viewModel.fetchTransactions(fragment.fromDate.reformatDate("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", false),fragment.toDate.reformatDate("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", false))
            }
        }
    }
}
