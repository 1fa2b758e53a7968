/*
 * Activity that shows the saved payment method list or, in the autopay flow, goes straight to a
 * card or bank form. It can also launch NewPaymentMethodActivity for a result. showInitialFragment
 * picks the start screen from the extras, while showModule and showDetailFragment push a detail
 * form chosen by module id. The result of the new-method launch goes to a callback obtained from
 * LazyProvider over ProviderFactory(this, 0).
 */
package com.pelnelio.scm.module.payment_method.view

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.pelnelio.intellismart.mgvcl.R
import extensions.addFragment
import app.navigation.ModuleHost
import app.callback2.DataListener
import app.payment.adapter.PaymentMethodListener
import app.model.contact.PaymentProfile
import payment.PaymentBundleFactory
import app.payment2.BankDetailFragment
import app.payment2.BasePaymentActivity
import app.payment2.CardDetailFragment
import app.payment2.ProviderFactory
import app.payment2.PaymentMethodFragment
import app.core.base.LazyProvider

class PaymentMethodActivity : BasePaymentActivity(), PaymentMethodListener, ModuleHost, DataListener {

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. The provided callback is cast without a type check.
     */
    @JvmField
    val newMethodLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        LazyProvider(ProviderFactory(this, 0)).get() as ActivityResultCallback<ActivityResult>
    )

    fun launchNewMethod() {
        // Removing the saved method data before forwarding means NewPaymentMethodActivity sees no
        // method data. It then does not take its update branch unless a sub action of 4 or 5 is
        // also present.
        val bundle = intent?.extras?.apply {
            remove("com.pelnelio.scm.PAYMENT_METHOD_DATA")
        }
        val intent = NewPaymentMethodActivity.createIntent(this, bundle)
        newMethodLauncher.launch(intent)
    }

    override fun onPaymentMethodSelected(paymentMethod: PaymentProfile) {
        selectPaymentMethod(paymentMethod,true)
    }

    override fun showInitialFragment() {
        // A missing autopay key also reads as false and shows the list. Null extras make the
        // comparison false, so they fall to the autopay branch.
        if (intent?.extras?.getBoolean("com.pelnelio.scm.KEY_PAYMENT_IS_FROM_AUTOPAY") == false) {
            val bundle = intent?.extras
            val paymentMethodFragment = PaymentMethodFragment()
            if (bundle != null) {
                paymentMethodFragment.arguments = bundle
            }
            supportFragmentManager.addFragment(R.id.fragmentContainer, paymentMethodFragment, "ChoosePaymentMethodFragment", false, false)
        } else {

            // A payment type of 0, or none at all, opens the card form, and any other value the
            // bank form. Both bundles use the same fixed arguments, with customer type defaulting
            // to 2.
            if ((intent?.extras?.getInt("com.pelnelio.scm.PAYMENT_TYPE") ?: 0) == 0) {
                showDetailFragment(
                    PaymentBundleFactory.createBundle(
                        1,
                        intent?.extras?.getInt("com.pelnelio.scm.CUSTOMER_TYPE", 2) ?: 2,
                        0,
                        1,
                        434
                    ),
                    "CARD"
                )

            } else {
                showDetailFragment(
                    PaymentBundleFactory.createBundle(
                        1,
                        intent?.extras?.getInt("com.pelnelio.scm.CUSTOMER_TYPE", 2) ?: 2,
                        0,
                        1,
                        434
                    ),
                    "BANK"
                )
            }
        }
    }

    /**
     * Uses showDetailFragment, so a module id other than CARD or BANK adds nothing.
     */
    override fun showModule(bundle: Bundle?, moduleId: String) = showDetailFragment(bundle, moduleId)

    override fun showDetailFragment(bundle: Bundle?, moduleId: String) {
        // Detail forms are added with both flags true, unlike the list shown at start with both
        // false.
        if (moduleId == "CARD") {
            supportFragmentManager.addFragment(
                R.id.fragmentContainer,
                CardDetailFragment.newInstance(bundle),
                "CardDetailFragment",
                true,
                true
            )
        } else if (moduleId == "BANK") {
            supportFragmentManager.addFragment(
                R.id.fragmentContainer,
                BankDetailFragment.newInstance(bundle),
                "BankDetailFragment",
                true,
                true
            )
        }
    }

    companion object {
        const val REQUEST_CODE = 0

    }
}
