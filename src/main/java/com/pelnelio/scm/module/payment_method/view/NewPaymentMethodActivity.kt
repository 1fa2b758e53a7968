/*
 * Activity that opens the form for adding or editing a payment method. showInitialFragment reads
 * the saved method data, sub action, payment type and method visibility from the extras. From
 * these it adds one detail form, a titled wallet fragment or the type chooser. When a child
 * reports a chosen type through onPaymentMethodTypeSelected, the matching form is stacked on top.
 * onNewIntent replaces the intent, so later extra reads see the newest launch.
 */
package com.pelnelio.scm.module.payment_method.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.BaseFragment
import app.billing5.BillingUtils
import com.pelnelio.intellismart.mgvcl.R
import extensions.addFragment
import app.callback2.DataListener
import app.model.contact.PaymentProfile
import app.payment2.BankDetailFragment
import app.payment2.BasePaymentActivity
import app.payment2.CardDetailFragment
import app.payment2.OtherPaymentMethodDetailFragment
import paymentmethod.PaymentMethodTypeFragment
import model.PaymentOpenMode

class NewPaymentMethodActivity : BasePaymentActivity(), DataListener {

    companion object {

        /**
         * Copies every extra in bundle into the intent; a null bundle gives an intent with no
         * extras.
         */
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            val intent = Intent(context, NewPaymentMethodActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }

        /**
         * Arguments for the form of a saved method: the method itself, the mode, the customer type
         * and the sub action (4 edits it).
         */
        fun getBundle(paymentProfile: PaymentProfile?, action: Int, customerType: Int, subAction: Int): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentProfile)
            bundle.putInt("com.pelnelio.scm.EXTRA_ACTION", action)
            bundle.putInt("com.pelnelio.scm.CUSTOMER_TYPE", customerType)
            bundle.putInt("com.pelnelio.scm.EXTRA_SUB_ACTION", subAction)
            return bundle
        }
    }

    /**
     * Forwards the chosen method to the base class's selectPaymentMethod with true.
     */
    override fun onPaymentMethodSelected(paymentMethod: PaymentProfile) {
        selectPaymentMethod(paymentMethod, true)
    }

    override fun onPaymentMethodTypeSelected(paymentMethodType: String) {
        // Types not listed, such as "WALLET" or "APPLE_PAY", match no branch, so nothing is shown.
        when (paymentMethodType) {
            "BANK" -> {

                // A PRE_LOGIN_PAYMENT_STRING extra of 2 adds the bank form here from this
                // activity's extras; a missing extra reads as 0 and, like any other value, goes
                // through the base class's showBankFragment.
                if (intent.getIntExtra("PRE_LOGIN_PAYMENT_STRING", 0) == 2) {
                    supportFragmentManager.addFragment(
                        R.id.fragmentContainer,
                        BankDetailFragment.newInstance(intent.extras),
                        "BankDetailFragment",
                        true,
                        true
                    )
                } else {

                    showBankFragment()
                }
            }
            "CARD" -> {
                if (intent.getIntExtra("PRE_LOGIN_PAYMENT_STRING", 0) == 2) {
                    supportFragmentManager.addFragment(
                        R.id.fragmentContainer,
                        CardDetailFragment.newInstance(intent.extras),
                        "CardDetailFragment",
                        true,
                        true
                    )
                } else {
                    showCardFragment()
                }
            }
            "PAYPAL",
            "VENMO",
            "GOOGLE_PAY" -> {
                // All three types share one detail fragment that receives the type string, and all
                // use the same tag.
                supportFragmentManager.addFragment(
                    R.id.fragmentContainer,
                    OtherPaymentMethodDetailFragment.newInstance(intent.extras, paymentMethodType),
                    "OtherPaymentMethodFragment",
                    true,
                    true
                )
            }

        }
    }

    override fun showInitialFragment() {
        var baseFragment: BaseFragment? = null
        var fragmentTag: String? = null

        // True whenever saved method data can be read from the extras, whatever the sub action
        // says.
        val isUpdate = PaymentOpenMode.getPaymentMethodData(intent?.extras) != null
        // A missing sub action reads as 3, so neither flag is set; null extras also make both
        // comparisons false.
        val isAddBank = intent?.extras?.getInt("com.pelnelio.scm.EXTRA_SUB_ACTION", 3) == 4
        val isAddCard = intent?.extras?.getInt("com.pelnelio.scm.EXTRA_SUB_ACTION", 3) == 5

        intent.getIntExtra("PRE_LOGIN_PAYMENT_STRING", 0)
        // A missing extra or key gives 0, which later selects the card form.
        val paymentType = intent?.extras?.getInt("com.pelnelio.scm.PAYMENT_TYPE") ?: 0
        // Any one of the three flags sends control down the saved-method branch; with none set,
        // METHOD_VISIBILITY decides.
        if (isUpdate || isAddBank || isAddCard) {
            val paymentProfile: PaymentProfile? = PaymentOpenMode.getPaymentMethodData(intent?.extras)
            // A method string not matched below leaves baseFragment null, so nothing is added at
            // the end.
            if (paymentProfile != null) {
                when (paymentProfile.paymentMethod) {
                    "CARD" -> {
                        intent.getIntExtra("PRE_LOGIN_PAYMENT_STRING", 0)
                        baseFragment = CardDetailFragment.newInstance(intent.extras)
                        fragmentTag = "CardDetailFragment"
                    }
                    "BANK" -> {
                        intent.getIntExtra("PRE_LOGIN_PAYMENT_STRING", 0)
                        baseFragment = BankDetailFragment.newInstance(intent.extras)
                        fragmentTag = "BankDetailFragment"

                    }

                    "WALLET" -> {
                        // WALLET gets a generic fragment titled "Wallet" from BillingUtils instead
                        // of a detail form.
                        baseFragment = BillingUtils.createTitledFragment(intent?.extras, "Wallet")
                        fragmentTag = "PlaceholderFragment"
                    }
                    "PAYPAL",
                    "VENMO",
                    "GOOGLE_PAY",
                    "APPLE_PAY" -> {
                        baseFragment = OtherPaymentMethodDetailFragment.newInstance(intent?.extras, paymentProfile.paymentMethod)
                        fragmentTag = "OtherPaymentMethodFragment"

                    }
                }
            } else {
                // Reached when the sub action was 4 or 5 but no method data was passed. For
                // example, sub action 4 with payment type 0 still opens CardDetailFragment,
                // because only payment type decides here; any nonzero type gives the bank form.
                if (paymentType == 0) {
                    baseFragment = CardDetailFragment.newInstance(intent.extras)
                    fragmentTag = "CardDetailFragment"
                } else {
                    baseFragment = BankDetailFragment.newInstance(intent.extras)
                    fragmentTag = "BankDetailFragment"
                }
            }

        } else {


            // A missing value reads as 3. 1 opens the bank form, 2 the card form, 3 defers to
            // payment type, and 4 shows the chooser; any other value adds nothing.
            val methodVisibility = intent?.extras?.getInt("com.pelnelio.scm.METHOD_VISIBILITY", 3) ?: 3


            when (methodVisibility) {
                1 -> {
                    baseFragment = BankDetailFragment.newInstance(intent?.extras)
                    fragmentTag = "BankDetailFragment"

                }
                2 -> {
                    baseFragment = CardDetailFragment.newInstance(intent?.extras)
                    fragmentTag = "CardDetailFragment"
                }
                3 -> {
                    // Payment type 0 opens the card form, 1 the bank form, anything else the type chooser
                    when (paymentType) {
                        0 -> {
                            baseFragment = CardDetailFragment.newInstance(intent.extras)
                            fragmentTag = "CardDetailFragment"
                        }
                        1 -> {
                            baseFragment = BankDetailFragment.newInstance(intent.extras)
                            fragmentTag = "BankDetailFragment"
                        }
                        else -> {
                            val paymentMethodTypeFragment = PaymentMethodTypeFragment()
                            paymentMethodTypeFragment.arguments = intent?.extras
                            baseFragment = paymentMethodTypeFragment
                            fragmentTag = "PaymentMethodTypeFragment"
                        }
                    }
                }
                4 -> {
                    val paymentMethodTypeFragment = PaymentMethodTypeFragment()
                    paymentMethodTypeFragment.arguments = intent?.extras
                    baseFragment = paymentMethodTypeFragment
                    fragmentTag = "PaymentMethodTypeFragment"
                }
            }
        }

        // Both values must be set before anything is added, so unmatched cases leave the container
        // empty. The first screen is added with both flags false, while later selections use true.
        if (baseFragment != null && fragmentTag != null) {
            supportFragmentManager.addFragment(
                R.id.fragmentContainer,
                baseFragment,
                fragmentTag,
                false,
                false
            )
        }
    }

    /**
     * setIntent makes later intent reads, as in onPaymentMethodTypeSelected, use the new extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
