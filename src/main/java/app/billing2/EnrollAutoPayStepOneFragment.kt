/*
 * Runs the first step of auto-pay enrollment, where the user picks a payment method and a bill
 * payment date before going on. onAttach takes a preselected Card from the stepper data.
 * onCreateView binds the layout's four required children and the payment method sheet.
 * onViewCreated wires the two selectable rows and the buttons, loads the date options and applies
 * the preselection. View model observers refill the payment method list and call bindData, which
 * sets the row titles and then calls updateViews to refresh the row values and the submit button
 * state.
 */
package app.billing2

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.billing.Card
import app.billing3.BillingPaymentViewModel
import app.cache.sync.LabelHelper
import app.chooser.OptionItem
import app.layout.ButtonBarBinding
import app.layout.MoreItemBinding
import app.layout.PaymentMethodBinding
import app.media2.ActivityResultDispatcher
import app.mediapicker.DispatchObserver
import app.model.contact.PaymentProfile
import animation.AnimationHolder
import app.stepper.ChangePageCallback
import app.stepper.PaymentStepView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper.getThemeColor
import app.ui.util.isValidText
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui.util.hideSoftKeyboard
import androidx.activity.result.contract.ActivityResultContracts
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import http.ViewBindingHolder

class EnrollAutoPayStepOneFragment : BaseFragment(), PaymentStepView {
    lateinit var viewModel: BillingPaymentViewModel
    var host: ChangePageCallback? = null
    /**
     * Read from the EXTRA_PAYMENT_CARD_ID argument in onViewCreated, and left empty when that
     * argument is absent.
     */
    var selectedCardId: String = ""
    /**
     * Option code from the "payment method date" argument. When it is non-empty, it picks the
     * option whose code matches.
     */
    private var initialDate: String = ""
    var preselectedArgs: Card? = null
    var selectedPaymentMethod: PaymentProfile? = null
    /**
     * Bill due options loaded in onViewCreated. selectedOption is one of these entries, or null.
     */
    val options: ArrayList<OptionItem> = arrayListOf()
    /**
     * Replaced in full on each emission of viewModel.paymentMethods.
     */
    private val paymentMethods: ArrayList<PaymentProfile> = arrayListOf()
    var selectedOption: OptionItem? = null
    var initialQuery: String = ""
    private var paymentMethodSheet: AnimationHolder? = null
    lateinit var binding: ViewBindingHolder
    private lateinit var paymentMethodSheetBinding: PaymentMethodBinding
    val dismissListener = StepOneCallback(this, 0)
    /**
     * Registered in a field initializer so that registration happens while the fragment is being
     * constructed, as the Activity Result API requires before the fragment reaches STARTED.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 2)::onActivityResult)

    override fun getScreenTitle(): String? {
        return LabelHelper.getResourceLabel(R.string.ML_Payment_details_Mobile)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = changePageCallback
        val data = stepperData
        // A null value clears the preselection, and any other non-Card value leaves
        // preselectedArgs as it was.
        if (data == null || data is Card) {
            preselectedArgs = data
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    private var paymentMethodLayout: ConstraintLayout? = null
    private var paymentMethodTitle: TextView? = null
    private var paymentMethodValue: TextView? = null
    private var paymentMethodIcon: IconTextView? = null

    private var dateLayout: ConstraintLayout? = null
    private var dateTitle: TextView? = null
    private var dateValue: TextView? = null

    override fun observeViewModel() {
        viewModel.paymentMethods.observe(this) {
            // Clearing first means a repeated emission replaces the list instead of appending
            // duplicates.
            paymentMethods.clear()
            paymentMethods.addAll(it)
        }
        // Each token emission rebinds the row titles and, through bindData, the row values.
        viewModel.paymentToken
            .observe(this) {
                bindData()
            }

        viewModel.liveData.observe(this, DispatchObserver(this, 6))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[BillingPaymentViewModel::class.java]
    }

    /**
     * Shows the chosen method and date, or hints when they are unset. It then enables submit only
     * when both selectedPaymentMethod and selectedOption are non-null.
     */
    fun updateViews() {
        // A method counts as chosen only when paymentType is neither null nor 0. In both branches
        // the row stays clickable and the value text is not, so taps land on the row.
        if (selectedPaymentMethod?.paymentType != null && selectedPaymentMethod?.paymentType != 0) {
            paymentMethodIcon?.show()
            paymentMethodLayout?.isClickable = true
            paymentMethodValue?.isClickable = false
            // Runs of whitespace collapse to one space, so a label such as "Visa   ending  1234"
            // shows as "Visa ending 1234".
            paymentMethodValue?.text =
                trimOrEmpty(selectedPaymentMethod?.formatLabel(false)).replace("\\s+".toRegex(), " ")
        } else {
            paymentMethodValue?.hint = LabelHelper.getResourceLabel(R.string.ML_SelectPaymentMethod)
            paymentMethodValue?.setHintTextColor(Color.parseColor(getThemeColor()))

            paymentMethodIcon?.show()
            paymentMethodLayout?.isClickable = true
            paymentMethodValue?.isClickable = false
        }
        // An option whose label is not valid text shows the select-date hint instead.
        if (selectedOption?.label().isValidText()) {
            dateValue?.text = selectedOption?.label()
        } else {
            dateValue?.hint = LabelHelper.getResourceLabel(R.string.ML_Select_Payment_date)
        }

        ((binding.payload as ButtonBarBinding).btnSubmit as SCMButton).setEnabled(selectedPaymentMethod != null && selectedOption != null)
    }

    /**
     * Sets the submit key and both row titles, then defers to updateViews for the values and the
     * enabled state.
     */
    fun bindData() {
        ((binding.payload as ButtonBarBinding).btnSubmit as SCMButton).setMLKey(R.string.ML_UserRegistration_Btn_Next)
        // BANK and CARD are checked before the wallet test. Anything else, including no selection,
        // gets the generic payment methods title.
        paymentMethodTitle?.text = when {
            selectedPaymentMethod?.paymentMethod == "BANK" -> {
                LabelHelper.getResourceLabel(R.string.ML_RecurringBill_Span_BankAccTxt)
            }

            selectedPaymentMethod?.paymentMethod == "CARD" -> {
                LabelHelper.getResourceLabel(R.string.ml_account_lbl_card)
            }

            selectedPaymentMethod?.isWalletType() == true -> {
                trimOrEmpty(selectedPaymentMethod?.getPaymentTypeName())
            }

            else -> LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Txt_PaymentMethods)
        }
        dateTitle?.text = LabelHelper.getResourceLabel(R.string.ML_Billing_lbl_PayDate)
        updateViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent. The root is later cast to CoordinatorLayout, so the layout's
        // root must be one.
        val view = inflater.inflate(R.layout.fragment_enroll_auto_pay_step_one, null, false)
        // Id of the child currently looked up, reported if it is missing
        var missingId = R.id.bottomCTA
        val bottomCta = ViewBindings.findChildViewById<View>(view, R.id.bottomCTA)
        if (bottomCta != null) {
            val buttonBar = ButtonBarBinding.bind(bottomCta)
            missingId = R.id.clAutoPayDate
            val autoPayDateView = ViewBindings.findChildViewById<View>(view, R.id.clAutoPayDate)
            if (autoPayDateView != null) {
                val autoPayDate = MoreItemBinding.bind(autoPayDateView)
                missingId = R.id.clPaymentMethod
                val paymentMethodView = ViewBindings.findChildViewById<View>(view, R.id.clPaymentMethod)
                if (paymentMethodView != null) {
                    val paymentMethod = MoreItemBinding.bind(paymentMethodView)
                    missingId = R.id.container
                    val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.container)
                    if (scrollView != null) {
                        binding = ViewBindingHolder(
                            view as CoordinatorLayout,
                            buttonBar,
                            autoPayDate,
                            paymentMethod,
                            scrollView,
                            15
                        )
                        // Bound here so the lateinit is set before onViewCreated builds the
                        // sheet's AnimationHolder from it.
                        paymentMethodSheetBinding =
                            PaymentMethodBinding.bindPaymentMethod(binding.coordinatorLayout)
                        return binding.coordinatorLayout
                    }
                }
            }
        }
        // Only the first missing child is reported, because each lookup runs only after the
        // previous one succeeded.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The method row comes from binding.uri and the date row from binding.correlationId. Each
        // row's title, value and icon are found by id inside it.
        paymentMethodLayout = (binding.uri as MoreItemBinding).rootLayout
        paymentMethodTitle = paymentMethodLayout?.findViewById(R.id.lblTitle)
        paymentMethodValue = paymentMethodLayout?.findViewById(R.id.tvSubTitle)
        paymentMethodIcon = paymentMethodLayout?.findViewById(R.id.icMore)
        paymentMethodValue?.setTextColor(Color.parseColor(getThemeColor()))
        dateLayout = (binding.correlationId as MoreItemBinding).rootLayout
        dateTitle = dateLayout?.findViewById(R.id.lblTitle)
        dateValue = dateLayout?.findViewById(R.id.tvSubTitle)
        dateValue?.setTextColor(Color.parseColor(getThemeColor()))
        paymentMethodLayout?.setForegroundHighlight()
        dateLayout?.setForegroundHighlight()
        arguments?.getString("payment method method")
        arguments?.getString("payment method type")
        initialDate = arguments?.getString("payment method date") ?: ""
        arguments?.getString("EXTRA_PAYMENT_CARD_TYPE")
        arguments?.getString("EXTRA_PAYMENT_CARD_NUMBER")
        // An empty string when the argument is missing.
        selectedCardId = arguments?.getString("EXTRA_PAYMENT_CARD_ID") ?: ""
        val sheetCard = paymentMethodSheetBinding.optionView as CardView
        paymentMethodSheet = AnimationHolder(
            paymentMethodSheetBinding,
            sheetCard,
        )
        ((binding.payload as ButtonBarBinding).btnSubmit as SCMButton).setEnabled(selectedPaymentMethod != null && selectedOption != null)
        ((binding.payload as ButtonBarBinding).btnSubmit as SCMButton).setOnClickListener(PaymentFragmentClickListener(this, 0))
        ((binding.payload as ButtonBarBinding).btnCancel as SCMButton).setOnClickListener(PaymentFragmentClickListener(this, 1))
        paymentMethodLayout?.setOnClickListener(PaymentFragmentClickListener(this, 2))
        dateLayout?.setOnClickListener(PaymentFragmentClickListener(this, 3))

        options.clear()
        options.addAll(AppUtils.getBillDueOptions())

        // getBillDueOptions must return at least one entry, or indexing 0 throws.
        selectedOption = options[0]

        dateValue?.text = selectedOption?.label()
        // null when no Card was preselected, which keeps submit disabled.
        selectedPaymentMethod = preselectedArgs?.details
        if (preselectedArgs?.title.isValidText()) {
            // The preselected title is matched against option titles, ignoring case. No match
            // leaves selectedOption null, which keeps Next disabled.
            selectedOption = options.find {
                it.title.equals(preselectedArgs!!.title, ignoreCase = true)
            }
        }
        // This refresh runs before the initialDate override below, so that choice appears only at
        // the next updateViews, such as the one bindData makes.
        updateViews()
        // An initialDate with no matching code sets selectedOption to null.
        selectedOption =
            if (initialDate.length > 0) {
                options.find {
                    it.code == initialDate
                }
            } else {
                selectedOption
            }
        hideSoftKeyboard()
        // The paymentToken observer registered in observeViewModel calls bindData whenever a token
        // value is posted.
        viewModel.sendToken(initialQuery)
    }
}
