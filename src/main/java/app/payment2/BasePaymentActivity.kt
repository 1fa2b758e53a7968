package app.payment2

import android.app.Activity
import android.os.Bundle
import app.callback2.DataListener
import app.cache.sync.LabelHelper
import app.model.contact.PaymentProfile
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.payment_method.callback.PaymentMethodActionListener
import extensions.addFragment
import model.PaymentOpenMode

/**
 * Host of the payment method screens: one fragment container, the first fragment chosen by the
 * subclass from its intent. A method chosen or entered here goes back to the caller as the result.
 */
abstract class BasePaymentActivity : BaseActivity(), PaymentMethodActionListener, DataListener {

    abstract fun showInitialFragment()

    override fun getToolbar(): ToolbarConfig =
        createToolbar(LabelHelper.getResourceLabel(R.string.ML_Payment_Mode))

    fun hideLoader() {}

    fun showLoader() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_method)
        // After a re-creation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            showInitialFragment()
        }
    }

    open fun onPaymentMethodSelected(paymentMethod: PaymentProfile) {
        selectPaymentMethod(paymentMethod, false)
    }

    open fun onPaymentMethodTypeSelected(paymentMethodType: String) {}

    open fun showDetailFragment(bundle: Bundle?, moduleId: String) {}

    /**
     * Opens the form of a method: its own form for a card or a bank account, else the wallet form.
     */
    fun showDetails(paymentMethod: PaymentProfile, addToBackStack: Boolean) {
        val bundle = Bundle(intent?.extras ?: Bundle())
        bundle.putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
        when (paymentMethod.paymentMethod) {
            "CARD" -> supportFragmentManager.addFragment(R.id.fragmentContainer, CardDetailFragment.newInstance(bundle), "CardDetailFragment", addToBackStack, false)
            "BANK" -> supportFragmentManager.addFragment(R.id.fragmentContainer, BankDetailFragment.newInstance(bundle), "BankDetailFragment", addToBackStack, false)
            else -> supportFragmentManager.addFragment(R.id.fragmentContainer, OtherPaymentMethodDetailFragment.newInstance(bundle, paymentMethod.paymentMethod), "OtherPaymentMethodFragment", addToBackStack, false)
        }
    }

    fun showBankFragment() {
        supportFragmentManager.addFragment(R.id.fragmentContainer, BankDetailFragment.newInstance(intent?.extras), "BankDetailFragment", true, true)
    }

    fun showCardFragment() {
        supportFragmentManager.addFragment(R.id.fragmentContainer, CardDetailFragment.newInstance(intent?.extras), "CardDetailFragment", true, true)
    }

    /**
     * Hands the method back to the screen that opened this one and closes.
     */
    fun selectPaymentMethod(paymentMethod: PaymentProfile, isNew: Boolean) {
        setResult(Activity.RESULT_OK, PaymentOpenMode.createResultIntent(paymentMethod, isNew))
        finish()
    }

    override fun onResult(paymentProfile: PaymentProfile) {
        selectPaymentMethod(paymentProfile, true)
    }

    /** The Google Pay account handed over by the wallet form, kept until its profile is saved. */
    var googlePayAccount: WalletToken? = null
    var walletProfile: PaymentProfile? = null

    fun setGooglepayAccount(result: WalletToken, walletData: PaymentProfile) {
        googlePayAccount = result
        walletProfile = walletData
    }

    /** Drops the wallet account once its profile is saved. */
    fun clearUserWallet() {
        googlePayAccount = null
        walletProfile = null
    }

    /**
     * The form was left without a method: back to the previous form, or out of the screen.
     */
    override fun onComplete() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
