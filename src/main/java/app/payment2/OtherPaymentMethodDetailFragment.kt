/*
 * Adds a PayPal, Google Pay or Venmo wallet as a payment profile through Braintree, then sends it
 * to the wallet profile endpoint. onCreateView binds the layout by hand. onViewCreated reads the
 * open mode, sub-action and method type from the arguments, sets up the remember-me box, the
 * read-only email field and the click listeners, builds only the Braintree client for that method
 * type, and then starts tokenization at once. WalletToken values that arrive on viewModel.liveData
 * fill walletData and trigger submitWalletProfile. The add-wallet result clears the activity's
 * wallet, reports walletData to the target fragment and finishes the activity. walletData is the
 * state shared by the observers, the host activity and the submit and result code.
 */
package app.payment2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.binding.BillingAddressBinding
import app.cache.sync.LabelHelper
import app.config3.SecretKeys as AppSecrets
import app.core.base.LazyProvider
import app.events.CallbackObserver
import app.resources.ResourceUtils
import app.googlepay.GooglePayReadyCallback
import app.input.InputFieldController
import app.layout.ButtonBarBinding
import app.model.contact.PaymentProfile
import model.PaymentOpenMode
import app.payment.viewmodel.PaymentMethodViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.hide
import app.ui.util.show
import app.storage.ViewFinder
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.VenmoClient
import com.braintreepayments.api.VenmoPaymentMethodUsage
import com.braintreepayments.api.VenmoRequest
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.module.payment_method.callback.PaymentMethodActionListener
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.payment2.BasePaymentActivity

class OtherPaymentMethodDetailFragment : BaseFragment() {
    /**
     * lateinit, so initViewModel must run before observeViewModel or submitWalletProfile touch it.
     */
    private lateinit var viewModel: PaymentMethodViewModel
    var emailField: InputFieldController? = null
    private var binding: MapTypeSheetBinding? = null
    var actionListener: PaymentMethodActionListener? = null
    /**
     * Overwritten from the arguments in onViewCreated; the value 2 swaps the toolbar title for the
     * other-payment-method label.
     */
    var paymentFlow: Int = 2
    /**
     * Read from EXTRA_SUB_ACTION, default 3; 3, 4 and 5 pick the add, edit and delete titles and
     * also feed the remember-me visibility rule.
     */
    private var subAction: Int = 3
    /**
     * One of "PAYPAL", "GOOGLE_PAY" or "VENMO"; it drives which client is built, the email hint,
     * the numeric type sent to the server and which tokens the liveData observer accepts.
     */
    var paymentMethodType: String = "PAYPAL"
    /**
     * Filled with the method type in onViewCreated and with the token reference by the liveData
     * observer, then sent by submitWalletProfile and returned by sendResultToTarget.
     */
    val walletData: PaymentProfile = PaymentProfile()
    /**
     * Of googlePayClient, payPalClient and venmoClient, only the one matching paymentMethodType is
     * ever assigned, so touching another one throws UninitializedPropertyAccessException.
     */
    lateinit var googlePayClient: GooglePayClient
    private lateinit var payPalClient: PayPalClient
    private lateinit var venmoClient: VenmoClient
    private lateinit var braintreeClient: BraintreeClient
    var extraText: String = ""
    /**
     * Each listener is built on first access, which happens only in the onViewCreated branch for
     * its method type.
     */
    private val payPalRequestLazy =
        LazyProvider { PayPalResultListener(this@OtherPaymentMethodDetailFragment) }
    private val googlePayRequestLazy =
        LazyProvider { GooglePayResultListener(this@OtherPaymentMethodDetailFragment) }
    private val venmoRequestLazy =
        LazyProvider { VenmoResultListener(this@OtherPaymentMethodDetailFragment) }

    companion object {
        /**
         * Used as the fallback user ID when no service address is available.
         */
        const val ZERO = 0

        @JvmStatic
        fun newInstance(bundle: Bundle?, paymentMethodType: String): OtherPaymentMethodDetailFragment {
            // The Bundle copy keeps the caller's bundle unchanged while the method type is added
            // under the key that onViewCreated reads back.
            val fragment = OtherPaymentMethodDetailFragment()
            fragment.arguments = Bundle(bundle ?: Bundle()).apply { putString("com.pelnelio.scm.PAYMENT_METHOD_TYPE", paymentMethodType) }
            return fragment
        }

        @JvmStatic
        fun hideWalletLayout(fragment: OtherPaymentMethodDetailFragment) {
            // Does nothing when the fragment has no view yet or the view has been destroyed.
            fragment.view?.findViewById<LinearLayout?>(R.id.llWallet)?.hide()
        }
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // For example, subAction 4 gives the edit title and any value outside 3 to 5 gives the
        // Payment Mode title.
        val title: String = when (subAction) {
            3 -> getLocalizedString(R.string.ml_add_payment_method)
            4 -> getLocalizedString(R.string.ML_Edit_payment_method)
            5 -> getLocalizedString(R.string.ML_Delete_payment_method)
            else -> getLocalizedString(R.string.ML_Payment_Mode)
        }
        // A paymentFlow of 2 replaces whatever title the sub-action chose.
        val titleText: String =
            if (paymentFlow == 2) getLocalizedString(R.string.ML_Other_payment_method) else title
        // Without a valid session, the title comes from LabelHelper's Payment Mode label, whatever
        // paymentFlow and subAction hold.
        return if (SessionManager.isSessionValid()) {
            createToolbarWithBack(titleText)
        } else {
            createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_Payment_Mode))
        }
    }

    override fun observeViewModel() {
        // The unchecked cast requires the host to be a BasePaymentActivity. The wallet is cleared
        // and the target fragment notified before the navigation result is set and the activity
        // finishes.
        viewModel.addWalletProfileResult
            .observe(this, CallbackObserver({ _ ->
                (activity as BasePaymentActivity).clearUserWallet()
                sendResultToTarget()
                setNavigationResult(ReloadPaymentProfile("reload"))
                activity?.finish()
            }, 4))
        // Only VENMO and GOOGLE_PAY tokens lead to a submit, so a token that arrives while the
        // type is PAYPAL is ignored here.
        viewModel.liveData
            .observe(this, CallbackObserver<WalletToken>({ result ->
                try {
                    if (paymentMethodType == "VENMO") {
                        walletData.customerRefNum = result.txt
                        submitWalletProfile()
                    } else if (paymentMethodType == "GOOGLE_PAY") {
                        (activity as? BasePaymentActivity)?.also {
                            // For Google Pay, the activity first gets to update walletData from
                            // the token before customerRefNum is set from it.
                            it.setGooglepayAccount(result, walletData)
                        }
                        walletData.customerRefNum = result.txt
                        submitWalletProfile()
                    }
                } catch (e: Exception) {
                    // A failure is only printed, so the profile is not submitted and the screen
                    // stays open.
                    e.printStackTrace()
                }
            }, 4))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this@OtherPaymentMethodDetailFragment)[PaymentMethodViewModel::class.java]
    }

    fun submitWalletProfile() {
        hideKeyboard()
        // This local numeric code shadows the string property, for example "GOOGLE_PAY" becomes 6.
        val paymentMethodType: Int = getPaymentMethodType()
        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        params["languageCode"] = AppUtils2.getLanguageCode()
        params["accountNumber"] = (SessionManager.getCurrentServiceAddress()?.utilityAccountNumber ?: "")
        // Falls back to 0 as a Long when there is no current service address or user ID.
        params["userID"] = (SessionManager.getCurrentServiceAddress()?.userID?.toLong() ?: ZERO.toLong())
        params["channeltype"] = "android"
        params["firstName"] = walletData.firstName
        params["lastName"] = walletData.lastName
        params["customerName"] = walletData.customerName
        // The country code falls back to "US" when the login data or its code is missing.
        params["countryCode"] = SessionManager.getLoginData()?.countryCode ?: "US"
        params["email"] = walletData.email
        params["isDuplicatePayment"] = false
        params["paymentMethodType"] = paymentMethodType
        params["paymentMethodSubType"] = walletData.cardTypeId
        params["customerRefNum"] = walletData.customerRefNum
        params["ccAccountNum"] = walletData.googlePayToken
        // Account type code 2 is passed through; any other code is sent as 1.
        params["accounType"] = if (AppUtils.getAccountTypeCode() == 2) 2 else 1
        params["AccountUtilityId"] = 1
        // Sent under the tag "ADD_WALLET_PROFILE" with all collected fields, including the Google
        // Pay token as ccAccountNum.
        viewModel.repository.sendWithFiles(
            "https://api.utility.example/PaymentAdapter/api/Profile/Wallet",
            "ADD_WALLET_PROFILE",
            params
        )
    }

    /**
     * Each branch calls the client built for the same type in onViewCreated, so paymentMethodType
     * must not change between the two; an unknown type starts nothing.
     */
    fun launchPaymentFlow() {
        when (paymentMethodType) {
            "PAYPAL" -> {
                hideKeyboard()
                val request = PayPalVaultRequest()
                request.merchantAccountId = AppSecrets.quaternarySecret
                payPalClient.tokenizePayPalAccount(requireActivity(), request)
            }

            "GOOGLE_PAY" -> {
                hideKeyboard()
                // Google Pay first checks readiness; anything after that is up to
                // GooglePayReadyCallback.
                val readyCallback = GooglePayReadyCallback(this@OtherPaymentMethodDetailFragment, 4)
                googlePayClient.isReadyToPay(requireActivity(), readyCallback)
            }

            "VENMO" -> {
                hideKeyboard()
                // A multi-use request with shouldVault set asks Venmo for a reusable, vaulted
                // account.
                val request = VenmoRequest(VenmoPaymentMethodUsage.MULTI_USE)
                request.profileId = AppSecrets.tertiarySecret
                request.displayName = "Sample Utility Co"
                request.shouldVault = true
                venmoClient.tokenizeVenmoAccount(requireActivity(), request)
            }
        }
    }

    fun sendResultToTarget() {
        // Open mode 2 passes true to createResultIntent and every other mode passes false, both
        // with the same walletData.
        val intent = if (PaymentOpenMode.getOpenMode(arguments) == 2) {
            PaymentOpenMode.createResultIntent(walletData, true)
        } else {
            PaymentOpenMode.createResultIntent(walletData, false)
        }
        // If no target fragment is set, the safe call means nothing is delivered.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    /**
     * Any unrecognised type maps to 1, which is also sent as paymentMethodType and stored in
     * walletData.paymentType.
     */
    fun getPaymentMethodType(): Int = when (paymentMethodType) {
        "VENMO" -> 7
        "GOOGLE_PAY" -> 6
        "PAYPAL" -> 5
        else -> 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener wins over the host context; if neither
        // does, actionListener stays null.
        if (parentFragment is PaymentMethodActionListener) {
            actionListener = parentFragment as PaymentMethodActionListener
        } else if (context is PaymentMethodActionListener) {
            actionListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_other_payment_method_detail, container, false)
        // Binds the layout by hand and reports the first view that is missing
        var missingId = R.id.cbRememberMe
        val rememberMe = ViewFinder.findChildViewById(view, R.id.cbRememberMe) as SCMCheckBox?
        if (rememberMe != null) {
            // The root of the inflated layout must be a CoordinatorLayout, otherwise this cast
            // throws.
            val rootLayout = view as CoordinatorLayout
            missingId = R.id.ivWallet
            val walletIcon = ViewFinder.findChildViewById(view, R.id.ivWallet) as ImageView?
            if (walletIcon != null) {
                missingId = R.id.llBillingAddress
                val billingAddressView = ViewFinder.findChildViewById<View>(view, R.id.llBillingAddress)
                if (billingAddressView != null) {
                    // Billing address children are found inside billingAddressView and use their
                    // own missing ID, so the error names the child that is missing.
                    var missingAddressId = R.id.eltAddress
                    val address = ViewFinder.findChildViewById(billingAddressView, R.id.eltAddress) as ExSCMEditText?
                    if (address != null) {
                        missingAddressId = R.id.eltCity
                        val city = ViewFinder.findChildViewById(billingAddressView, R.id.eltCity) as ExSCMEditText?
                        if (city != null) {
                            missingAddressId = R.id.eltFirstName
                            val firstName =
                                ViewFinder.findChildViewById(billingAddressView, R.id.eltFirstName) as ExSCMEditText?
                            if (firstName != null) {
                                missingAddressId = R.id.eltLastName
                                val lastName =
                                    ViewFinder.findChildViewById(billingAddressView, R.id.eltLastName) as ExSCMEditText?
                                if (lastName != null) {
                                    missingAddressId = R.id.eltState
                                    val state =
                                        ViewFinder.findChildViewById(billingAddressView, R.id.eltState) as ExSCMEditText?
                                    if (state != null) {
                                        missingAddressId = R.id.eltZipCode
                                        val zipCode =
                                            ViewFinder.findChildViewById(billingAddressView, R.id.eltZipCode) as ExSCMEditText?
                                        if (zipCode != null) {
                                            val billingAddress = BillingAddressBinding(
                                                billingAddressView as LinearLayout, address, city, firstName,
                                                lastName, state, zipCode
                                            )
                                            missingId = R.id.llButtonLayout
                                            val buttonLayoutView = ViewFinder.findChildViewById<View>(view, R.id.llButtonLayout)
                                            if (buttonLayoutView != null) {
                                                val buttonBar = ButtonBarBinding.bind(buttonLayoutView)
                                                missingId = R.id.llWallet
                                                val walletLayout =
                                                    ViewFinder.findChildViewById(view, R.id.llWallet) as LinearLayout?
                                                if (walletLayout != null) {
                                                    missingId = R.id.tvEmail
                                                    val emailText =
                                                        ViewFinder.findChildViewById(view, R.id.tvEmail) as ExSCMEditText?
                                                    if (emailText != null) {
                                                        // The binding's fields are positional; onViewCreated
                                                        // later reads c as the checkbox, g as the button
                                                        // bar, h as the wallet layout and i as the email
                                                        // field.
                                                        val viewBinding = MapTypeSheetBinding(
                                                            rootLayout, rememberMe, rootLayout, walletIcon,
                                                            billingAddress, buttonBar, walletLayout, emailText, 13
                                                        )
                                                        binding = viewBinding
                                                        return viewBinding.b()
                                                    }
                                                }
                                            }
                                            // Reached when llButtonLayout, llWallet or tvEmail is
                                            // missing.
                                            throw NullPointerException(
                                                "Missing required view with ID: " + view.resources.getResourceName(missingId)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when any of the six billing address fields is missing.
                    throw NullPointerException(
                        "Missing required view with ID: " +
                            billingAddressView.resources.getResourceName(missingAddressId)
                    )
                }
            }
        }
        // Reached when cbRememberMe, ivWallet or llBillingAddress is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding means any binding!! access after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments must be read first, because walletData, the checkbox rules, the email hint
        // and the choice of client all depend on them.
        paymentFlow = PaymentOpenMode.getOpenMode(arguments)
        subAction = arguments?.getInt("com.pelnelio.scm.EXTRA_SUB_ACTION", 3) ?: 3
        paymentMethodType =
            arguments?.getString("com.pelnelio.scm.PAYMENT_METHOD_TYPE", paymentMethodType) ?: paymentMethodType
        walletData.paymentMethod = paymentMethodType
        walletData.paymentType = getPaymentMethodType()
        // The first rule shows the box only when the open mode is not 1 and subAction is neither 3
        // nor 4, for example mode 2 with subAction 5.
        if (PaymentOpenMode.getOpenMode(arguments) != 1 && subAction != 4 && subAction != 3) {
            (binding!!.c as SCMCheckBox).show()
        } else {
            (binding!!.c as SCMCheckBox).hide()
        }
        // The remember-me option also depends on the payment info feature and its access right
        if (ResourceUtils.isHiddenItem("MyAccount.PaymentInfo") &&
            AppUtils.hasReadRightForAddress("MyAccount.PaymentInformation.Access")
        ) {
            // This block can override the first rule: with mode 2 and subAction 3 the box was
            // hidden above but is shown again when both checks pass, and it is hidden whenever
            // either check fails.
            if (PaymentOpenMode.getOpenMode(arguments) == 2) {
                (binding!!.c as SCMCheckBox).show()
            }
        } else {
            (binding!!.c as SCMCheckBox).hide()
        }
        // The field is shown disabled with a hint for the method type, so it can only change
        // through the info icon's listener.
        emailField = InputFieldController(requireContext(), binding!!.i as ExSCMEditText).apply {
            setHintText(
                when (paymentMethodType) {
                    "PAYPAL" -> LabelHelper.getResourceLabel(R.string.ML_PaypalAccount)
                    "VENMO" -> LabelHelper.getResourceLabel(R.string.ML_VenmoAccount)
                    "GOOGLE_PAY" -> LabelHelper.getResourceLabel(R.string.ML_GooglePayAccount)
                    else -> LabelHelper.getResourceLabel(R.string.ML_Wallet)
                }
            )
            setInputType(10, 1)
            setInfoIcon(WalletClickListener(this@OtherPaymentMethodDetailFragment, 3), R.string.scm_edit)
            inputLayout.isEnabled = false
        }
        ((binding!!.g as ButtonBarBinding).btnCancel as SCMButton).setOnClickListener(
            WalletClickListener(this@OtherPaymentMethodDetailFragment, 0)
        )
        ((binding!!.g as ButtonBarBinding).btnSubmit as SCMButton).setOnClickListener(
            WalletClickListener(this@OtherPaymentMethodDetailFragment, 1)
        )
        (binding!!.h as LinearLayout)
            .setOnClickListener(WalletClickListener(this@OtherPaymentMethodDetailFragment, 2))
        // A single BraintreeClient backs whichever method client is built below.
        braintreeClient = BraintreeClient(requireContext(), AppSecrets.secondarySecret)
        when (paymentMethodType) {
            "PAYPAL" -> {
                payPalClient = PayPalClient(this@OtherPaymentMethodDetailFragment, braintreeClient)
                // Registering the lazily built listener here is what creates it.
                payPalClient.setListener(payPalRequestLazy.value as PayPalResultListener)
            }

            "GOOGLE_PAY" -> {
                googlePayClient = GooglePayClient(this@OtherPaymentMethodDetailFragment, braintreeClient)
                googlePayClient.setListener(googlePayRequestLazy.value as GooglePayResultListener)
            }

            "VENMO" -> {
                venmoClient = VenmoClient(this@OtherPaymentMethodDetailFragment, braintreeClient)
                venmoClient.setListener(venmoRequestLazy.value as VenmoResultListener)
            }
        }
        // Tokenization starts every time the view is created, without the user doing anything
        // first.
        launchPaymentFlow()
    }
}
