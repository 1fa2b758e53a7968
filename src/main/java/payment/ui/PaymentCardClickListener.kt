/*
 * Forwards a card tap to the listener as a PAYMENT_CARD_CLICK selection, but only when the card is
 * clickable; with a null listener the tap does nothing.
 */
package payment.ui

import android.view.View
import app.model.contact.PaymentProfile
import app.payment.adapter.PaymentMethodListener

class PaymentCardClickListener(private val callback: PaymentMethodListener?,
                               private val paymentMethod: PaymentProfile,
                               private val cardClickable: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (cardClickable) {
            callback?.onPaymentOptionSelected(paymentMethod, "PAYMENT_CARD_CLICK")
        }
    }
}
