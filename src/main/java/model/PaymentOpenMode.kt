package model

import android.content.Intent
import android.os.Bundle
import app.model.contact.PaymentProfile
import app.model.contact.TypeConstants

/**
 * Reads the arguments that open a payment method screen. EXTRA_ACTION is the mode (1 manages the
 * saved methods, 2 chooses one for a flow); PAYMENT_FLOW is the flow that opened it (1 autopay,
 * 2 pay bill, 3 text to pay); flows in VALID_TYPES save the method themselves.
 */
object PaymentOpenMode {

    @JvmField
    val VALID_TYPES: ArrayList<*> = TypeConstants.VALID_TYPES

    @JvmStatic
    fun getMode(arguments: Bundle?): Int = arguments?.getInt("com.pelnelio.scm.EXTRA_ACTION", 2) ?: 2

    @JvmStatic
    fun getOpenMode(arguments: Bundle?): Int = arguments?.getInt("com.pelnelio.scm.PAYMENT_FLOW", 0) ?: 0

    @JvmStatic
    fun getCartType(arguments: Bundle?): Int = arguments?.getInt("com.pelnelio.scm.CART_TYPE", 0) ?: 0

    @JvmStatic
    fun getPaymentMethodData(arguments: Bundle?): PaymentProfile? = TypeConstants.parsePaymentMethod(arguments)

    /**
     * The chosen method goes back under PAYMENT_METHOD_DATA; isNew tells that it was entered here
     * and not saved.
     */
    @JvmStatic
    fun createResultIntent(paymentProfile: PaymentProfile, isNew: Boolean): Intent {
        val intent = Intent()
        intent.putExtra("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentProfile)
        intent.putExtra("com.pelnelio.scm.IS_NEW_PAYMENT_METHOD", isNew)
        return intent
    }
}
