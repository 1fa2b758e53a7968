/*
 * Click handler for the bill payment screen: kind 0 marks the provider active and syncs amounts
 * before failPayment, and other kinds do nothing.
 */
package app.billing2

import android.view.View

class PaymentClickListener2(
    private val fragment: PayBillFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                fragment.payBill.provider?.isActive = true
                fragment.syncAmounts()
                // Does not return.
                fragment.failPayment()
            }

            else -> {
            }
        }
    }
}
