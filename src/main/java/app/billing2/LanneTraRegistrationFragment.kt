/*
 * Builds the step 1 form and connects it to its view model. initViewModel creates an
 * EBillViewModel scoped to this fragment, and observeViewModel feeds eBillData and liveData to
 * LanneTraRegistrationLambda kinds 0 and 1. onCreateView inflates the binding, which bindViews and
 * onViewCreated depend on. onViewCreated then creates the four field controllers, wires the
 * radios, info icon and date field, and shows the matching field through bindViews. Submit, date
 * and info clicks all go through BillingClickListener2, told apart by kinds 2, 0 and 1.
 */
package app.billing2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.db.dao.DatePickerBinding
import app.billing3.EBillViewModel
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

/**
 * E-bill registration step 1 before login: customer number, postcode and either date of birth or
 * ABN. A found account opens step 2 (E_BILL_STEP_2) through the host.
 */
class LanneTraRegistrationFragment : BaseFragment() {

    /**
     * Day, month and four-digit year, e.g. 05/03/1990.
     */
    val dateFormat = "dd/MM/yyyy"
    val pendingItems = ArrayList<Any>()
    lateinit var viewModel: EBillViewModel
    lateinit var binding: DatePickerBinding
    /**
     * These controllers stay null until onViewCreated, so reach them through ?. before the view
     * exists.
     */
    var customerNumberValidator: InputFieldController? = null
    var postcodeValidator: InputFieldController? = null
    var abnValidator: InputFieldController? = null
    var dateOfBirthValidator: InputFieldController? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(EBillViewModel::class.java)
    }

    /**
     * The title is upper-cased, giving "E-BILL".
     */
    override fun getToolbarConfig(): ToolbarConfig = createToolbarWithRequired(
        this,
        "E-Bill".uppercase()
    )

    override fun observeViewModel() {
        viewModel.eBillData.observe(this, LanneTraRegistrationLambda(this, 0))
        viewModel.liveData.observe(this, LanneTraRegistrationLambda(this, 1))
    }

    /**
     * Shows the date of birth or the ABN field for the checked radio; the submit listener is set
     * again on every call.
     */
    fun bindViews() {
        // Both fields are hidden first, so at most one shows; with neither radio checked, both
        // stay hidden.
        hide(binding.eltABN)
        hide(binding.eltDateOfBirth)

        when {
            binding.dobRadio.isChecked -> show(binding.eltDateOfBirth)
            binding.abnRadio.isChecked -> show(binding.eltABN)
        }

        // Setting the listener again replaces the old one, leaving one submit handler, kind 2.
        binding.submitButton.setOnClickListener(BillingClickListener2(this, 2))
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
        customerNumberValidator = InputFieldController(requireActivity(), binding.eltCustomerName).apply {
            setInputType(6, 1)
            setMaxLength(AppUtils2.getAccountMaxLength())
            setMask("############")
            // Rules run in list order: TypedValidationRule kind 4 with the account label, then a
            // length range from AppUtils2's account bounds, then InputValidator kind 2.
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

        postcodeValidator = InputFieldController(requireActivity(), binding.eltPostCode).apply {
            setInputType(3, 1)
            setMaxLength(AppUtils2.getZipCodeMaxLength())
            // Min and max are both the postcode max length, so only that exact length passes; if
            // it were 4, "123" would fail and "1234" would pass.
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

        abnValidator = InputFieldController(requireActivity(), binding.eltABN).apply {
            setInputType(6, 1)
            // MinMaxLengthRule(11, 11) accepts exactly 11 characters; the field sets no max
            // length, so longer input can be typed and is then rejected.
            setValidations(
                arrayListOf(
                    TypedValidationRule(4, AppUtils.readMessageFromId("ML_ABN")),
                    MinMaxLengthRule(11, 11, AppUtils.readMessageFromId("ML_ABN")),
                    InputValidator(AppUtils.readMessageFromId("ML_ABN"), 3)
                )
            )
        }

        dateOfBirthValidator = InputFieldController(requireActivity(), binding.eltDateOfBirth).apply {
            setInputType(3, 1)
            // Clicks on the date field go to BillingClickListener2 kind 0.
            setClickListener(BillingClickListener2(this@LanneTraRegistrationFragment, 0))
            setPlaceholder(AppUtils.readMessageFromId("ML_PreloginDDMMYY"))
            setEndIcon(
                UiHelper.getIconText(R.string.scm_calendar),
                iconColor = Color.parseColor(UiHelper.getPrimaryColor()),
                iconPosition = IconPosition.END
            )
            // This field gets only this one kind 4 rule.
            addValidations(TypedValidationRule(4, AppUtils.readMessageFromId("ML_PreloginDOB")))
        }

        // Focus and keyboard go to the customer number, so typing can start at once.
        customerNumberValidator?.editText?.requestFocus()
        AppUtils.showKeyboard(customerNumberValidator?.editText)

        binding.dobRadio.setOnCheckedChangeListener(RadioCheckChangeListener(this, 0))
        binding.abnRadio.setOnCheckedChangeListener(RadioCheckChangeListener(this, 1))
        binding.infoIcon.setOnClickListener(BillingClickListener2(this, 1))
        // The listeners are attached before this line, so setting the check can already trigger
        // RadioCheckChangeListener kind 0; date of birth is the starting choice.
        binding.dobRadio.isChecked = true
        // bindViews runs last, so it sees the checked radio and shows the date of birth field.
        bindViews()
    }
}
