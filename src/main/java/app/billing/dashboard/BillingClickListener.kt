package app.billing.dashboard

import android.view.View

// Buttons of the bill summary card; code 0 is pay bill, 1 auto pay and 2 view bill.
class BillingClickListener(private val callback: HomeBillingCallback, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (code) {
            0 -> callback.onMakePaymentClick()
            1 -> callback.onAutoPayClick()
            else -> callback.onViewBillClick()
        }
    }
}
