package app.efficiency.report

import android.os.Bundle
import app.model.contact.PaymentProfile
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import payment.PaymentBundleFactory

/**
 * Builds the arguments of the new payment method screen; a null profile opens an empty form.
 */
class ActivityResultCode {

    companion object {

        @JvmStatic
        fun buildBundle(
            screen: NewPaymentMethodActivity.Companion,
            paymentProfile: PaymentProfile?,
            flow: Int,
            customerType: Int,
            paymentType: Int,
            action: Int,
            flags: Int
        ): Bundle {
            val bundle = PaymentBundleFactory.createBundle(flow, customerType, paymentType, action, flags)
            bundle.putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentProfile)
            return bundle
        }
    }
}
