/*
 * Shows the payment method summary step of a payment plan enrolment: the payment method, energy
 * type, account number and supply address rows, plus Back, Next and an Edit link. onCreateView
 * builds the binding by hand, and onViewCreated wires the buttons and fills the rows.
 * bindPaymentDetails runs again whenever the view model reports direct debits or plan payment
 * methods, and whenever an activity started through launcher returns. Navigation goes through the
 * ChangePageCallback captured in onAttach, and the view model's saved-plan event advances the
 * stepper. bindPaymentDetails reads paymentType, manualPay and directDebits, so these must be set
 * before it runs.
 */
package app.billing2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.billing.Envelope
import app.billing.Invoices
import app.billing.PaymentDetails
import app.billing3.PaymentPlanViewModel
import buttonbar.ButtonBarBinding
import androidx.activity.result.contract.ActivityResultContracts
import app.layout.PaymentMethodBinding
import app.model.contact.PaymentOption2
import app.stepper.ChangePageCallback
import app.stepper.PaymentStepView
import animation.AnimationHolder
import app.ui.util.SessionManager
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.hide
import app.chooser.OptionItem
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import androidx.lifecycle.ViewModelProvider

class PaymentMethodStepFragment : BaseFragment(), PaymentStepView {

    /**
     * Set only in onCreateView. Everything that reaches it, including the observers and the
     * launcher callback through bindPaymentDetails, needs the view to exist first, or lateinit
     * access throws.
     */
    private lateinit var binding: PaymentMethodBinding

    var helper: PaymentOption2? = null
    var paymentInfo: PaymentDetails? = null
    lateinit var viewModel: PaymentPlanViewModel
    var callback: Invoices? = null
    var parentCallback: Envelope? = null

    /**
     * Together with manualPay and directDebits, this decides the payment method row. It is
     * compared ignoring case, so "manual" also counts.
     */
    var paymentType: String = "MANUAL"
    var manualPay = false

    val directDebits = ArrayList<PaymentOption2>()
    val paymentMethods = ArrayList<PaymentDetails>()
    override fun getScreenTitle(): String = "Payment Method"

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the fragment is created, as the Activity Result API requires. The result itself is ignored,
     * and any return simply rebinds the rows.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        bindPaymentDetails()
    }

    private var navigator: ChangePageCallback? = null


    /**
     * The fragment is the lifecycle owner for every observer. No observer stores its emitted
     * value: the directDebits and paymentMethodsForPlan observers only rerun bindPaymentDetails
     * against the fragment's own fields, and the liveData observer shows errorMessage whatever it
     * receives.
     */
    override fun observeViewModel() {
        viewModel.savedPaymentPlan.observe(this) {
            navigator?.onNext()
        }
        viewModel.updatedPaymentMethod.observe(this) {
            showSuccess()
        }
        viewModel.directDebits.observe(this) {
            bindPaymentDetails()
        }
        viewModel.paymentMethodsForPlan.observe(this) {
            bindPaymentDetails()
        }
        viewModel.liveData.observe(this) {
            AlertDialogViews.showAlertDialog(
                message = errorMessage,
                activity = requireActivity()
            )
        }
    }
    /**
     * Declared below observeViewModel but initialized at construction, so it is already set before
     * any observer lambda reads it.
     */
    private val errorMessage = "We\'re facing some issues, please try later"

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PaymentPlanViewModel::class.java)
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    fun bindPaymentDetails() {
        binding.bottomCTA.btnCancel.text =
            getLocalizedString(R.string.ML_ContactUs_Back)

        binding.bottomCTA.btnSubmit.text =
            getLocalizedString(R.string.ML_ContactUs_Next)

        // Worked cases: paymentType MANUAL with manualPay false and two direct debits shows Direct
        // Debit. The same with manualPay true, or with no direct debits, shows Manual Pay. Any
        // other paymentType shows Direct Debit whatever the list holds.
        if (paymentType.equals("MANUAL", true)) {

            if (manualPay) {
                binding.layPaymentMethod.root.bindRow("Payment Method", "Manual Pay")

            } else if (directDebits.isNotEmpty()) {
                binding.layPaymentMethod.root.bindRow(
                    "Payment Method",
                    "Direct Debit"
                )
            } else {
                binding.layPaymentMethod.root.bindRow("Payment Method", "Manual Pay")
            }


        } else binding.layPaymentMethod.root.bindRow(
            "Payment Method",
            "Direct Debit"
        )

        // When no service address is stored, the utility, account and address rows keep their
        // layout text, the edit link is not underlined, and layDirectDebitActive is left as laid
        // out.
        SessionManager.getServiceAddress()?.let { serviceAddress ->
            val metterType =
                if (serviceAddress.meterType
                        .equals("E", true)
                ) AppUtils.getMessageByControlId("ML_Compare_Spending_Seg_Title_Power") else AppUtils.getMessageByControlId(
                    "ML_WU_li_Gas"
                )

            binding.layUtility.root.bindRow(
                "Energy type",
                metterType
            )

            binding.layAccountNumber.root.bindRow(
                "Northwind Utilities Account Number",
                serviceAddress.utilityAccountNumber
            )

            // For address 1 High St, account 4400 and energy label L, the row reads 1 High St
            // (4400/L).
            binding.layServiceAddress.root.bindRow(
                "Supply Address",
                "${serviceAddress.addressDetailsSafe} (${serviceAddress.utilityAccountNumber}/$metterType)"
            )
            AppUtils.underlineText(binding.txtEdit)
            binding.layDirectDebitActive.hide()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Copied once here, so the stepper's callback must be available by attach time; a later
        // change on the host is not seen.
        navigator = changePageCallback
        // The callback is only replaced when the step data is absent or of the expected type
        val data = stepperData
        if (data is Envelope?) {
            parentCallback = data
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated with no parent, so the root's layout parameters from the layout file are not
        // applied against a container.
        val view = inflater.inflate(R.layout.fragment_enroll_payment_plan_step_three, null, false)
        // Looks up every required view; the id of the first missing one is reported
        var missingId = R.id.bottomCTA
        val bottomCTA = ViewFinder.findChildViewById<View>(view, R.id.bottomCTA)
        if (bottomCTA != null) {
            val bottomBinding = ButtonBarBinding.bind(bottomCTA)
            // The layout root must be a ScrollView, or this cast throws; the same object is passed
            // twice to the binding.
            val scrollView = view as ScrollView
            missingId = R.id.cvEnrollmentDetail
            val cvEnrollmentDetail = ViewFinder.findChildViewById(view, R.id.cvEnrollmentDetail) as CardView?
            if (cvEnrollmentDetail != null) {
                missingId = R.id.layAccountNumber
                val layAccountNumber = ViewFinder.findChildViewById<View>(view, R.id.layAccountNumber)
                if (layAccountNumber != null) {
                    // Row includes are wrapped by AnimationHolder.bind, and bindPaymentDetails
                    // later reaches each wrapped row through its root.
                    val accountNumberRow = AnimationHolder.bind(layAccountNumber)
                    missingId = R.id.layDirectDebit
                    val layDirectDebit = ViewFinder.findChildViewById(view, R.id.layDirectDebit) as LinearLayout?
                    if (layDirectDebit != null) {
                        missingId = R.id.layDirectDebitActive
                        val layDirectDebitActive =
                            ViewFinder.findChildViewById(view, R.id.layDirectDebitActive) as LinearLayout?
                        if (layDirectDebitActive != null) {
                            missingId = R.id.layPaymentMethod
                            val layPaymentMethod = ViewFinder.findChildViewById<View>(view, R.id.layPaymentMethod)
                            if (layPaymentMethod != null) {
                                val paymentMethodRow = AnimationHolder.bind(layPaymentMethod)
                                missingId = R.id.layServiceAddress
                                val layServiceAddress = ViewFinder.findChildViewById<View>(view, R.id.layServiceAddress)
                                if (layServiceAddress != null) {
                                    val serviceAddressRow = AnimationHolder.bind(layServiceAddress)
                                    missingId = R.id.layUtility
                                    val layUtility = ViewFinder.findChildViewById<View>(view, R.id.layUtility)
                                    if (layUtility != null) {
                                        val utilityRow = AnimationHolder.bind(layUtility)
                                        missingId = R.id.tvSubtitle
                                        val tvSubtitle =
                                            ViewFinder.findChildViewById(view, R.id.tvSubtitle) as SCMTextView?
                                        if (tvSubtitle != null) {
                                            missingId = R.id.tvTitle
                                            val tvTitle =
                                                ViewFinder.findChildViewById(view, R.id.tvTitle) as SCMTextView?
                                            if (tvTitle != null) {
                                                missingId = R.id.txtEdit
                                                val txtEdit =
                                                    ViewFinder.findChildViewById(view, R.id.txtEdit) as SCMTextView?
                                                if (txtEdit != null) {
                                                    binding = PaymentMethodBinding(
                                                        scrollView, bottomBinding, scrollView, cvEnrollmentDetail,
                                                        accountNumberRow, layDirectDebit, layDirectDebitActive,
                                                        paymentMethodRow, serviceAddressRow, utilityRow,
                                                        tvSubtitle, tvTitle, txtEdit
                                                    )
                                                    return scrollView
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId then holds the id tried last; for
        // example, it is R.id.layUtility if the utility row was absent but every earlier view was
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // Next and Back go straight to the stepper; nothing here checks which payment method is
        // selected.
        binding.bottomCTA.btnSubmit.setOnClickListener {
            navigator?.onNext()
        }

        binding.bottomCTA.btnCancel.setOnClickListener {
            navigator?.onCancel()
        }

        binding.txtEdit.setOnClickListener {
            editPaymentMethod()
        }
        // First fill of the rows; later refreshes come from the observers and the launcher.
        bindPaymentDetails()
    }

    /**
     * Searches only inside the row view, so it finds the row's own tvTitle and tvSubtitle rather
     * than the fragment-level views of the same ids. If either is absent, the cast throws.
     */
    private fun View.bindRow(
        name: String,
        value: String?
    ) {
        val titleView = findViewById<View>(R.id.tvTitle) as TextView
        val subtitleView = findViewById<View>(R.id.tvSubtitle) as TextView

        titleView.text = name
        subtitleView.text = value
    }

    fun showUpdateSuccess() = showSuccess()

    /**
     * Offers manual pay and each saved direct debit in the edit dialog; the choice goes to
     * PaymentOptionCallback.
     */
    fun editPaymentMethod() {
        val dialog = OptionDialogLauncher(3)
        dialog.pageTitle = "Edit your payment details"
        // Manual Pay is always the first option, keyed MANUAL like the paymentType check; each
        // direct debit follows, keyed by its code and labelled with its value.
        val items = arrayListOf(OptionItem("MANUAL", "Manual Pay"))
        directDebits.forEach { items.add(OptionItem(it.code, it.value)) }
        OptionDialogLauncher.configure(dialog, items, PaymentOptionCallback(this, 1))
        dialog.show(childFragmentManager)
    }

    private fun showSuccess() {
        AlertDialogViews.showAlertDialog(
            message = "Your payment method has been successfully updated",
            activity = requireActivity()
        )
    }


    companion object {

        /**
         * Lets callers outside the class trigger the success dialog on a given fragment instance.
         */
        fun showUpdateSuccess(fragment: PaymentMethodStepFragment) = fragment.showUpdateSuccess()

        /**
         * No arguments are set here; the step's data arrives through stepperData in onAttach.
         */
        fun newInstance(): PaymentMethodStepFragment {
            return PaymentMethodStepFragment()
        }
    }
}
