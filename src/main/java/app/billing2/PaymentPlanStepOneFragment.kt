/*
 * Runs the first step of the payment plan setup. It binds a layout with amount, frequency,
 * duration and start-date inputs and wraps each in an InputFieldController with a hint and a
 * validation message. Taps on the start date, duration, frequency, submit and cancel views go to
 * PlanClickListener variants 0 to 4. The view model's generated schedule, unpaid bills and live
 * data each go to their own BillingResultHandler variant. Chosen values sit in this fragment's
 * fields and reach the inputs only through refreshFields. initViewModel must run before
 * observeViewModel, and onCreateView must set binding before onViewCreated reads it.
 */
package app.billing2

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.billing.Envelope
import app.billing.Invoices
import app.billing.Meter
import app.billing3.PaymentPlanViewModel
import app.chooser.OptionItem2
import app.input.InputFieldController
import app.ui2.TextDrawable
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.formatWithPatternUs
import app.ui.util.hide
import app.layout.ButtonBarBinding
import app.stepper.ChangePageCallback
import app.listener.FragmentGuestUserBinding
import app.stepper.PaymentStepView
import app.validation.rules.TypedValidationRule
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.ViewModelProvider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import java.util.Date

class PaymentPlanStepOneFragment : BaseFragment(), PaymentStepView {
    lateinit var binding: FragmentGuestUserBinding
    lateinit var viewModel: PaymentPlanViewModel
    /**
     * The controllers are assigned in onViewCreated. Reading them earlier, for example from
     * refreshFields, throws UninitializedPropertyAccessException.
     */
    lateinit var startDateField: InputFieldController
    lateinit var amountToPaidField: InputFieldController
    lateinit var frequencyField: InputFieldController
    lateinit var durationField: InputFieldController
    var accountInfo: Invoices? = null
    var paymentListener: ChangePageCallback? = null
    var envelope: Envelope? = null
    var amountDue: Meter? = null
    @JvmField
    var selectedDuration: OptionItem2? = null

    @JvmField
    var selectedFrequency: OptionItem2? = null

    /**
     * These listeners share this fragment and differ only in variant: 0 for start date, 1 for
     * duration, 2 for frequency. Variants 3 and 4 are created for the buttons in onViewCreated.
     */
    val startDateListener = PlanClickListener(this, 0)

    val durationListener = PlanClickListener(this, 1)

    val frequencyListener = PlanClickListener(this, 2)

    /**
     * Stays null until a date is chosen. While it is null, refreshFields leaves the start date
     * input untouched instead of clearing it.
     */
    var startDate: Date? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PaymentPlanViewModel::class.java)
    }

    override fun observeViewModel() {
        with(viewModel) {
            // Each observer is bound to the fragment's own lifecycle, not the view's. Only the
            // BillingResultHandler variant (0, 1 or 2) differs between the three streams.
            generatedSchedule.observe(this@PaymentPlanStepOneFragment, FunctionObserver(BillingResultHandler(this@PaymentPlanStepOneFragment, 0), 7))
            unpaidBills.observe(this@PaymentPlanStepOneFragment, FunctionObserver(BillingResultHandler(this@PaymentPlanStepOneFragment, 1), 7))
            liveData.observe(this@PaymentPlanStepOneFragment, FunctionObserver(BillingResultHandler(this@PaymentPlanStepOneFragment, 2), 7))
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    override fun getScreenTitle(): String {
        return "Set up your payment plan"
    }

    fun refreshFields() {
        // The amount is the currency prefix followed directly by the meter's name, with no
        // separator. With no meter, the field is cleared.
        val meter = amountDue
        if (meter != null) {
            amountToPaidField.setTextValue(AppUtils.getCurrencyFormat() + amountDue?.name)
        } else {
            amountToPaidField.applyText("")
        }
        frequencyField.applyText(selectedFrequency?.title ?: "")
        durationField.applyText(selectedDuration?.title ?: "")
        val date2 = startDate
        if (date2 != null) {
            // The date is shown day first, as a two-digit day and month followed by a four-digit
            // year.
            startDateField.applyText(formatWithPatternUs("dd/MM/yyyy", date2))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        paymentListener = changePageCallback
        val data = stepperData
        // The check also matches null, so null stepper data sets envelope to null. Data of any
        // other type leaves envelope unchanged.
        if (data is Envelope?) {
            envelope = data
        }
    }

    /**
     * Binds views by hand. Each required child is looked up in turn, and missingId tracks the one
     * being searched, so the exception names the first absent view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_enroll_payment_plan_step_one, null, false)
        var missingId = R.id.bottomCTA
        val bottomCtaView = ViewBindings.findChildViewById<View>(view, R.id.bottomCTA)
        if (bottomCtaView != null) {
            val bind = ButtonBarBinding.bind(bottomCtaView)
            // The root must be a ScrollView, or this cast throws ClassCastException. The root is
            // passed in two positions of the binding constructor.
            val root = view as ScrollView
            missingId = R.id.etAmountToPaid
            val etAmountToPaid = ViewBindings.findChildViewById<ExSCMEditText>(view, R.id.etAmountToPaid)
            if (etAmountToPaid != null) {
                missingId = R.id.etFrequency
                val etFrequency = ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.etFrequency)
                if (etFrequency != null) {
                    missingId = R.id.etPlanDuration
                    val etPlanDuration = ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.etPlanDuration)
                    if (etPlanDuration != null) {
                        missingId = R.id.etStartDate
                        val etStartDate = ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.etStartDate)
                        if (etStartDate != null) {
                            binding = FragmentGuestUserBinding(
                                root, bind, root,
                                etAmountToPaid,
                                etFrequency,
                                etPlanDuration,
                                etStartDate,
                                22
                            )
                            return root
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/name form, so the message names the exact
        // missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The amount is filled only by refreshFields. Its layout is disabled, so the user cannot
        // edit it.
        val amountField = InputFieldController(binding.etAmountToPaid.context, binding.etAmountToPaid)
        amountField.setInputType(1, 1)
        amountField.setHint("Amount to be paid")
        amountField.setHintText("Enter amount")
        amountField.addValidations(TypedValidationRule(4, "Please enter amount you currently owe"))
        amountField.inputLayout.setEnabled(false)
        amountToPaidField = amountField

        val startField = InputFieldController(binding.etStartDate.context, binding.etStartDate)
        startField.setClickListener(startDateListener)
        startField.setEndIcon(
            UiHelper.getString2(R.string.scm_calendar),
            iconColor = Color.parseColor(UiHelper.getThemeColor()),
            textSize = TextDrawable.maxTextSize
        )
        startField.setHint("Plan start date")
        startField.setHintText("Select Date")
        startField.addValidations(TypedValidationRule(4, "Please select plan start date"))
        startDateField = startField

        // Unlike the amount and start-date inputs, duration and frequency take the activity as
        // context. requireActivity throws if the fragment is not attached.
        val durationInput = InputFieldController(requireActivity(), binding.etPlanDuration)
        durationInput.setInputType(1, 1)
        durationInput.setClickListener(durationListener)
        val durationIcon = UiHelper.getString2(R.string.scm_arrow_right)
        durationInput.setEndIcon(durationIcon, iconColor = AppUtils2.getIconColor(requireContext()))
        durationInput.setHint("Length of plan")
        durationInput.setHintText("Select Plan")
        durationInput.addValidations(TypedValidationRule(4, "Please select plan"))
        durationField = durationInput

        val frequencyInput = InputFieldController(requireActivity(), binding.etFrequency)
        frequencyInput.setInputType(1, 1)
        frequencyInput.setClickListener(frequencyListener)
        val frequencyIcon = UiHelper.getString2(R.string.scm_arrow_right)
        frequencyInput.setEndIcon(frequencyIcon, iconColor = AppUtils2.getIconColor(requireContext()))
        frequencyInput.setHint("Frequency")
        frequencyInput.setHintText("Select Frequency")
        frequencyInput.addValidations(TypedValidationRule(4, "Please select frequency"))
        frequencyField = frequencyInput

        // Cancel is hidden but still wired to variant 4.
        binding.bottomCTA.btnSubmit.setText("View your plan")
        binding.bottomCTA.btnCancel.hide()
        binding.bottomCTA.btnSubmit.setOnClickListener(PlanClickListener(this, 3))
        binding.bottomCTA.btnCancel.setOnClickListener(PlanClickListener(this, 4))
    }

    companion object {

        /**
         * In the duration items, the first argument equals the number of months in the second.
         */
        val threeMonths = OptionItem2("3", "3 Months")

        val sixMonths = OptionItem2("6", "6 Months")

        val twelveMonths = OptionItem2("12", "12 Months")

        val eighteenMonths = OptionItem2("18", "18 Months")

        val twentyFourMonths = OptionItem2("24", "24 Months")

        val weekly = OptionItem2("2", "Weekly")

        val fortnightly = OptionItem2("4", "Fortnightly")

        val monthly = OptionItem2("1", "Monthly")

    }

    /**
     * Both duration lists reuse the same companion instances, so a selected item is the same
     * object in either list. The short list stops at 12 months and the long list at 24.
     */
    val shortPlanDurations = arrayListOf(threeMonths, sixMonths, twelveMonths)

    val longPlanDurations = arrayListOf(threeMonths, sixMonths, twelveMonths, eighteenMonths, twentyFourMonths)

    val frequencies = arrayListOf(weekly, fortnightly, monthly)
}
