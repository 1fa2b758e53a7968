/*
 * Builds a direct debit form screen. onCreateView inflates the layout, and onViewCreated wraps its
 * inputs in InputFieldController instances with input types, masks, lengths and validation rules.
 * Two radio buttons decide whether the date-of-birth or the ABN input is visible. The view model
 * is created in initViewModel, and its two live data streams feed BillObserver instances tagged 0
 * and 1. Clicks go through EnrollClickListener objects told apart by an integer: 0 for submit, 1
 * for the date-of-birth field and 2 for the info icon.
 */
package app.billing2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.db.dao.DatePickerBinding
import app.billing3.BillingPaymentViewModel
import app.input.InputFieldController
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.InputValidator
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.ui2.IconPosition
import app.validation.rules.LengthRangeRule
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import androidx.lifecycle.ViewModelProvider

class DirectDebitFragment : BaseFragment() {

    val accountHolders = ArrayList<Any>()
    val dateFormat = "dd/MM/yyyy"
    lateinit var viewModel: BillingPaymentViewModel
    lateinit var binding: DatePickerBinding
    /**
     * Nullable unlike the other fields, so the focus and keyboard calls in onViewCreated use safe
     * calls.
     */
    var customerNumberField: InputFieldController? = null

    lateinit var postCodeField: InputFieldController
    lateinit var abnField: InputFieldController
    lateinit var dateOfBirthField: InputFieldController
    /**
     * A single mode-1 listener is handed to the date-of-birth field, while the submit and info
     * listeners are created fresh where they are attached.
     */
    private val clickListener: EnrollClickListener = EnrollClickListener(this, 1)

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(BillingPaymentViewModel::class.java)
    }

    override fun getToolbarConfig(): ToolbarConfig = createToolbarWithRequired(
        this,
        "Direct Debit".uppercase()
    )

    override fun observeViewModel() {
        viewModel.directDebitData.observe(this, BillObserver(this, 0))
        viewModel.liveData.observe(this, BillObserver(this, 1))
    }

    /**
     * Hides both optional inputs first, then shows only the one whose radio is checked; if neither
     * is checked, both stay hidden. Each call also replaces the submit button's listener with a
     * new mode-0 EnrollClickListener.
     */
    fun updateFieldVisibility() {
        hide(binding.eltABN)
        hide(binding.eltDateOfBirth)

        when {
            binding.dobRadio.isChecked -> show(binding.eltDateOfBirth)
            binding.abnRadio.isChecked -> show(binding.eltABN)
        }

        binding.submitButton.setOnClickListener(EnrollClickListener(this, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DatePickerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The allowed length range is read from AppUtils2 at runtime, while the error message text
        // is fixed, and the mask allows twelve digit positions.
        customerNumberField = InputFieldController(requireActivity(), binding.eltCustomerName).apply {
            setInputType(6, 1)
            setMaxLength(AppUtils2.getAccountMaxLength())
            setMask("############")
            setValidations(
                arrayListOf(
                    TypedValidationRule(4, AppUtils.getLocalizedLabel("ML_OTP_txt_AcctNo")),
                    LengthRangeRule(
                        AppUtils2.getAccountMinLength(),
                        AppUtils2.getAccountMaxLength(),
                        "Please enter a valid 6 to 9 digit Customer Number.",
                        "############"
                    ),
                    InputValidator(2)
                )
            )
        }

        // The range rule gets the zip max length as both minimum and maximum, so it passes only
        // input of exactly that length.
        postCodeField = InputFieldController(requireActivity(), binding.eltPostCode).apply {
            setInputType(3, 1)
            setMaxLength(AppUtils2.getZipCodeMaxLength())
            setValidations(
                arrayListOf(
                    TypedValidationRule(4, "Please enter a valid 4 digit Postcode."),
                    LengthRangeRule(
                        AppUtils2.getZipCodeMaxLength(),
                        AppUtils2.getZipCodeMaxLength(),
                        "Please enter a valid 4 digit Postcode.",
                        "############"
                    )
                )
            )
        }

        // MinMaxLengthRule(11, 11) accepts exactly 11 characters, and all three rules report the
        // same ML_ABN message.
        abnField = InputFieldController(requireActivity(), binding.eltABN).apply {
            setInputType(6, 1)
            setValidations(
                arrayListOf(
                    TypedValidationRule(4, AppUtils.readMessageFromId("ML_ABN")),
                    MinMaxLengthRule(11, 11, AppUtils.readMessageFromId("ML_ABN")),
                    InputValidator(AppUtils.readMessageFromId("ML_ABN"), 3)
                )
            )
        }

        // Tapping this field runs the shared mode-1 clickListener, and a calendar glyph in the
        // primary colour is shown as the end icon.
        dateOfBirthField = InputFieldController(requireActivity(), binding.eltDateOfBirth).apply {
            setInputType(3, 1)
            setClickListener(clickListener)
            setPlaceholder(AppUtils.readMessageFromId("ML_PreloginDDMMYY"))
            setEndIcon(
                UiHelper.getIconText(R.string.scm_calendar),
                iconColor = Color.parseColor(UiHelper.getPrimaryColor()),
                iconPosition = IconPosition.END
            )
            addValidations(TypedValidationRule(4, AppUtils.readMessageFromId("ML_PreloginDOB")))
        }

        // The customer number input gets focus and the keyboard first, since it heads the form.
        customerNumberField?.editText?.requestFocus()
        AppUtils.showKeyboard(customerNumberField?.editText)

        binding.dobRadio.setOnCheckedChangeListener(RadioCheckedListener(this, 0))
        binding.abnRadio.setOnCheckedChangeListener(RadioCheckedListener(this, 1))
        binding.infoIcon.setOnClickListener(EnrollClickListener(this, 2))
        // The radio listener is registered before this line, so checking the box here also fires
        // it. updateFieldVisibility then makes the date-of-birth input the one shown by default.
        binding.dobRadio.isChecked = true
        updateFieldVisibility()
    }

    companion object {
        const val INITIAL_STATE = 0
    }

}
