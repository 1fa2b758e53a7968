package app.efficiency.report

import android.os.Bundle
import payment.PaymentBundleFactory

/**
 * Builds the arguments of the payment method screens.
 */
class ActivityTag {

    companion object {

        @JvmStatic
        fun createBundle(flow: Int, customerType: Int, paymentType: Int, action: Int, flags: Int): Bundle =
            PaymentBundleFactory.createBundle(flow, customerType, paymentType, action, flags)
    }
}
