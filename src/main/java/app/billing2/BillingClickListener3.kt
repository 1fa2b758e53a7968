/*
 * Handles taps on the billing history screen, with the integer variant choosing the action.
 * Variant 0 asks the fragment's communication listener to open the "Pay_Bill" module. Any other
 * variant opens the history filter dialog, passing the current date range filter and a ValueHolder
 * around the fragment as the dialog's host.
 */
package app.billing2

import com.google.gson.Gson
import android.os.Bundle
import android.view.View
import app.billing.history.BillingHistoryFilterFragment
import app.ui.util.AppUtils

class BillingClickListener3(
    val fragment: BillingHistoryFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> fragment.fragmentCommListener?.showModule(null, "Pay_Bill")
            else -> showBillingHistoryFilterDialog()
        }
    }

    private fun showBillingHistoryFilterDialog() {
        val childFm = fragment.childFragmentManager
        val dateRangeFilter2 = fragment.dateRangeFilter
        val bundle = Bundle()
        // With no filter set, the bundle has no SELECTED_FILTER_DATA_KEY entry. Otherwise the
        // filter travels as a Gson JSON string.
        dateRangeFilter2?.let { filter ->
            bundle.putString("SELECTED_FILTER_DATA_KEY", Gson().toJson(filter))
        }
        val historyDetailViewHolder = ValueHolder(fragment)
        val filterFragment = BillingHistoryFilterFragment()
        filterFragment.arguments = bundle
        filterFragment.host = historyDetailViewHolder
        filterFragment.show(childFm, "BillingHistoryFilterDialog")
    }
}
