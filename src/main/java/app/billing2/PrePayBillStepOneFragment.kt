/*
 * First step of a pre-login bill payment: it collects an account number and a phone number, checks
 * them against their rules and asks the view model to authenticate the customer. onCreateView
 * binds the layout, and onViewCreated builds one input controller per field and wires the buttons.
 * Submit runs onBillingAuthResult, which validates and then calls viewModel.preLoginBillingAuth.
 * The success observer stores the response and moves the stepper on through parentListener, while
 * the error observer opens the failure screen. viewModel is lateinit, so initViewModel must run
 * before observeViewModel or any submit.
 */
package app.billing2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBindings
import api.base.ErrorDetails
import app.billing.CustomerInfo
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import app.billing.ReceiptDetails
import app.billing3.BillingPaymentViewModel2
import app.layout.ButtonBarBinding
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import app.listener.FragmentGuestUserBinding
import androidx.lifecycle.ViewModelProvider
import app.stepper.ChangePageCallback
import app.stepper.PaymentStepView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.validation.rules.LengthRangeRule
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.TypedValidationRule
import password.FormValidator
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText

/**
 * One page of the payment stepper. It reads its shared receipt from stepperData and reports
 * success to the stepper through the ChangePageCallback taken in onAttach.
 */
class PrePayBillStepOneFragment() : BaseFragment(), PaymentStepView {

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws.
     */
    lateinit var binding: FragmentGuestUserBinding
    /**
     * Built in onViewCreated and null until then; onBillingAuthResult reads it with a null check.
     */
    var accountFormatter: InputFieldController? = null
    var phoneFormatter: InputFieldController? = null
    lateinit var viewModel: BillingPaymentViewModel2
    /**
     * Set in onAttach only when stepperData is a ReceiptDetails; otherwise it stays null and the
     * success observer records no status.
     */
    var payBillData: ReceiptDetails? = null
    var parentListener: ChangePageCallback? = null
    /**
     * Holds the most recent successful authentication response.
     */
    var paymentState: CustomerInfo? = null
    var accountDetails: ReceiptDetails? = null
    /**
     * This version has no amount field, so this stays null.
     */
    var amountInput: InputFieldController? = null
    /**
     * Read-only alias of accountFormatter, so both names always give the same controller.
     */
    val accountNumberInput: InputFieldController?
        get() = accountFormatter
    val stepNavigator: ChangePageCallback?
        get() = parentListener

    /**
     * The stepper data as the result handler reads it: its receiptDetails is payBillData.
     */
    val prePayData: PrePayBillStepOneFragment
        get() = this
    /**
     * Both reading and writing go straight to payBillData, so the two never differ.
     */
    var receiptDetails: ReceiptDetails?
        get() = payBillData
        set(value) {
            payBillData = value
        }

    // =========================
    // CONFIG METHODS
    // =========================
    override fun getScreenTitle(): String =
        getLocalizedString(R.string.ML_PrepayBill_Msg_Recharge)

    /**
     * Back-button toolbar whose title is a localized label, separate from getScreenTitle.
     */
    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(getLocalizedString(R.string.ML_MakeOTP_BtnSubmit))

    // =========================
    // VIEWMODEL
    // =========================
    override fun initViewModel() {
        // Scoped to this fragment through ViewModelProvider(this), so the instance survives
        // configuration changes but is not shared with other steps.
        viewModel = ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
    }

    /**
     * Both observers use the fragment as lifecycle owner, so they are delivered only while it is
     * active.
     */
    override fun observeViewModel() {
        // Each response replaces paymentState.
        viewModel.preLoginPayBill.observe(this) { response ->
            paymentState = response
            // The status goes on the shared receipt before onNext, so the next page can already
            // read it; with a null receipt the stepper still advances.
            payBillData?.status = response
            parentListener?.onNext()
        }

        // Null values are ignored. The cast is unchecked, so any value that is not an ErrorDetails
        // would throw.
        viewModel.liveData.observe(this) { error ->
            (error as ErrorDetails?)?.let {
                populateStepViewError(
                    it.getLocalizedMessage(),
                    it.lottieIcon
                )
            }
        }
    }

    // =========================
    // EVENT HANDLER
    // =========================
    fun onBillingAuthResult(result: String?) {
        // Only this one key is handled; null or any other string does nothing.
        when (result) {

            "PRE_LOGIN_BILLING_AUTH" -> {
                // Hides the keyboard first, so it does not cover a validation message or the
                // screen that follows.
                hideKeyboard()

                // Both values are read when the button is clicked, before validation runs, and the
                // request sends these same strings; a missing controller gives an empty string.
                val accountNo = accountFormatter?.getRawText().orEmpty()
                val phoneNo = phoneFormatter?.getRawText().orEmpty()
                // Sent only when both fields pass their rules; a refused field shows its own message.
                FormValidator(requireContext()).apply { validationListener = { viewModel.preLoginBillingAuth(accountNo, phoneNo) } }
                    .validate(listOfNotNull(accountFormatter?.validationManager, phoneFormatter?.validationManager))
            }
        }
    }

    // =========================
    // LIFECYCLE
    // =========================


    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentListener = changePageCallback
        if (stepperData is ReceiptDetails) {
            payBillData = stepperData as ReceiptDetails
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root comes back unattached and the fragment manager adds
        // it to the container later.
        val rootView = inflater.inflate(
            R.layout.fragment_prelogin_payments_step_one,
            null,
            false
        )

        // Binds the child views one by one; the first missing one is reported by its resource name
        var missingId = R.id.bottomCTA
        // Example: if bottomCTA and the account field are found but icvPhoneNumberPreLogin is
        // missing, missingId ends as icvPhoneNumberPreLogin and the exception below names that
        // view.
        val bottomCTAView = ViewBindings.findChildViewById<View>(rootView, R.id.bottomCTA)
        if (bottomCTAView != null) {
            val bottomCTA = ButtonBarBinding.bind(bottomCTAView)
            missingId = R.id.icvAccountNumberPreLogin
            val icvAccountNumberPreLogin =
                ViewBindings.findChildViewById<ExSCMEditText>(rootView, R.id.icvAccountNumberPreLogin)
            if (icvAccountNumberPreLogin != null) {
                missingId = R.id.icvPhoneNumberPreLogin
                val icvPhoneNumberPreLogin =
                    ViewBindings.findChildViewById<ExSCMEditText>(rootView, R.id.icvPhoneNumberPreLogin)
                if (icvPhoneNumberPreLogin != null) {
                    missingId = R.id.tncAgreement
                    val tncAgreement =
                        ViewBindings.findChildViewById<SCMTextView>(rootView, R.id.tncAgreement)
                    if (tncAgreement != null) {
                        missingId = R.id.tncContainer
                        val tncContainer =
                            ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.tncContainer)
                        if (tncContainer != null) {
                            missingId = R.id.tvTnC
                            val tvTnC =
                                ViewBindings.findChildViewById<SCMTextView>(rootView, R.id.tvTnC)
                            if (tvTnC != null) {
                                // The root is cast to ScrollView, so a layout with any other root
                                // type fails here with a ClassCastException.
                                binding = FragmentGuestUserBinding(
                                    rootView as ScrollView,
                                    bottomCTA,
                                    icvAccountNumberPreLogin,
                                    icvPhoneNumberPreLogin,
                                    tncAgreement,
                                    tncContainer,
                                    tvTnC,
                                    28
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the ID of the first view
        // that was not found.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        trackUserBehaviour(
            "Billing",
            "Pre Login",
            "Click_PayBill_OpenPayBillStep1",
            "BIL_01_01_41"
        )

        // Chosen again each time the view is created, so the current account type decides the
        // account field's input type.
        val headerState = AppUtils.getAccountType()

        // Input type code of the account number field depends on the account type
        val inputMethod =
            when (headerState) {
                // Example: account type 1 gives code 13, and any value other than 0 or 1 falls
                // through to 14.
                0 -> 3
                1 -> 13
                else -> 14
            }

        // A new controller is built on every view creation, which replaces any controller from an
        // earlier view.
        accountFormatter =
            InputFieldController(
                requireActivity(),
                binding.icvAccountNumberPreLogin
            ).apply {
                setInputType(
                    inputMethod,
                    1
                )

                val labelText =
                    LabelHelper.getResourceLabel(R.string.ML_OTP_txt_AcctNo)
                setHintText(labelText)

                addValidations(
                    TypedValidationRule(
                        4,
                        AppUtils.getResourceText(R.string.ML_OTP_txt_AcctNo)
                    )
                )

                // The range message has its XX and YY placeholders replaced with the bounds,
                // matching case exactly. Example: with bounds 8 and 12, "between XX and YY"
                // becomes "between 8 and 12".
                addValidations(
                    LengthRangeRule(
                        AppUtils2.getAccountMinLength(),
                        AppUtils2.getAccountMaxLength(),
                        getLocalizedString(R.string.ML_Msg_RangeAccountNumber)
                            .replace(
                                "XX",
                                AppUtils2.getAccountMinLength().toString(),
                                false
                            )
                            .replace(
                                "YY",
                                AppUtils2.getAccountMaxLength().toString(),
                                false
                            )
                    )
                )

                // The typing limit is the same maximum the range rule uses, so the field cannot
                // hold more characters than that rule allows.
                setMaxLength(AppUtils2.getAccountMaxLength())
            }

        phoneFormatter =
            InputFieldController(
                requireActivity(),
                binding.icvPhoneNumberPreLogin
            ).apply {
                setInputType(
                    3,
                    1
                )

                setHintText(
                    LabelHelper.getResourceLabel(
                        R.string.ML_SrvcRqust_txtbx_Contact
                    )
                )

                setMaxLength(AppUtils2.getPhoneMaxLength())

                addValidations(
                    TypedValidationRule(
                        4,
                        AppUtils.getLocalizedInvalidMessage("Phone")
                    )
                )

                // Its pattern string is the same one passed to setMask below, so the length check
                // and the input mask use one format.
                addValidations(
                    MinMaxLengthRule(
                        AppUtils2.getPhoneMinLength(),
                        AppUtils2.getPhoneMaxLength(),
                        AppUtils.getLocalizedInvalidMessage("Phone"),
                        "##########"
                    )
                )

                // All four phone rules share the same invalid-phone message, so the user sees that
                // text whichever rule fails.
                addValidations(
                    TypedValidationRule(
                        1,
                        AppUtils.getLocalizedInvalidMessage("Phone")
                    )
                )
                addValidations(
                    TypedValidationRule(
                        0,
                        AppUtils.getLocalizedInvalidMessage("Phone")
                    )
                )

                setMask("##########")
            }

        AppUtils.underlineText(binding.tvTnC)

        // The label is set in code rather than in the layout.
        binding.bottomCTA.btnSubmit.text = LabelHelper.getResourceLabel(R.string.ML_UserRegistration_Btn_Next)
        // Submit goes through onBillingAuthResult with the one key it handles.
        binding.bottomCTA.btnSubmit.setOnClickListener { onBillingAuthResult("PRE_LOGIN_BILLING_AUTH") }
        // Cancel finishes the whole host activity, not only this step.
        binding.bottomCTA.btnCancel.setOnClickListener { requireActivity().finish()  }
        binding.tvTnC.setOnClickListener {  }
    }

    /**
     * Shows a failed request of this step on the failure screen, with [icon] as its status icon.
     */
    fun populateStepViewError(message: String, icon: String) {
        // Any progress indicator is dismissed before the failure screen opens, so the two do not
        // show at the same time.
        AppUtils2.dismissProgress()
        val info = SuccessInfoBuilder()
        info.statusIconCode = icon
        info.statusColor = requireContext().getColor(R.color.scm_failure_color)
        info.hasStatusColor = true
        info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
        info.transactionMessage = message
        // The failure screen is shown through childFragmentManager, which nests it under this
        // fragment.
        SuccessFragment.show(childFragmentManager, info.toBundle())
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

/** The text shown for a failed request: the server's message. */
private fun ErrorDetails.getLocalizedMessage(): String = message

/** The status icon of a failed request. */
private val ErrorDetails.lottieIcon: String
    get() = LabelHelper.getResourceLabel(R.string.scm_failure)
