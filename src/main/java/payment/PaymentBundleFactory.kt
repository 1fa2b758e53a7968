package payment

import android.os.Bundle

/**
 * Arguments of a payment method form opened from a flow. The flags are kept with the bundle's
 * callers and change nothing here.
 */
object PaymentBundleFactory {

    @JvmStatic
    fun createBundle(flow: Int, customerType: Int, paymentType: Int, action: Int, flags: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt("com.pelnelio.scm.PAYMENT_FLOW", flow)
        bundle.putInt("com.pelnelio.scm.CUSTOMER_TYPE", customerType)
        bundle.putInt("com.pelnelio.scm.PAYMENT_TYPE", paymentType)
        bundle.putInt("com.pelnelio.scm.EXTRA_ACTION", action)
        return bundle
    }
}
