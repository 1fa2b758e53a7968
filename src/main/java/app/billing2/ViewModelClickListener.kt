/*
 * Handles a click by hiding the fragment's keyboard and then asking its view model to cancel the
 * scheduled payment at index; every action value takes this same path.
 */
package app.billing2

import android.view.View

class ViewModelClickListener(
    private val fragment: CurrentBillFragment,
    private val index: Int,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.hideKeyboard()
                fragment.viewModel.cancelScheduledPayment(index)
            }
            else -> {
                fragment.hideKeyboard()
                fragment.viewModel.cancelScheduledPayment(index)
            }
        }
    }

}
