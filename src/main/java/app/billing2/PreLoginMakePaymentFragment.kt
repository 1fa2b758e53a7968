/*
 * Shows a payment form that can be used before login, for one account. onAttach reads the
 * ReceiptDetails step data, onCreateView inflates the layout into a FormBinding, and onViewCreated
 * builds an InputFieldController for each field and fills it from payBillData. The status flag
 * shapes the form: "0" sets a 100 minimum amount and adds an info icon on the balance, while "1"
 * hides the suggested-amount chips, prefills the amount from the last bill and requests the meter
 * status from BillingViewModel. The amount chips go through onClick to setSuggestedAmount, and the
 * submit, cancel, info and terms actions go to indexed PaymentClickListener or CancelListener
 * instances.
 */
package app.billing2

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.braintreepayments.api.k_2
import com.google.android.material.datepicker.e_2
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import java.text.DecimalFormat
import app.billing.ReceiptDetails
import app.billing3.BillingPaymentViewModel2
import app.billing4.BillingViewModel
import app.cache.sync.LabelHelper
import app.config3.PreferenceHelper
import app.footprint.FootprintCallback
import app.input.InputFieldController
import app.mediapicker.DispatchObserver
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.KeyboardObserver
import app.ui.util.SessionManager
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui.util.isValidText
import app.ui.util.formatNowIst
import app.ui.util.getString2
import app.util.StringUtils
import app.util.StringUtils2
import app.validation.rules.LengthRangeRule
import app.validation.rules.MinAmountRule
import app.validation.rules.TypedValidationRule
import app.ui2.TextDrawable
import app.stepper.PaymentStepView
import app.layout.FormBinding
import app.layout.ButtonBarBinding
import app.text.StringFormat
import app.validation.email.EmailValidator

/**
 * Implements View.OnClickListener itself so that the four suggested-amount chips can share one
 * handler. The other actions use separate listener objects that take this fragment and an index.
 */
class PreLoginMakePaymentFragment : BaseFragment(), PaymentStepView, View.OnClickListener {

    // Fields
    private var accountNumberField: InputFieldController? = null
    private var consumerNameField: InputFieldController? = null

    /**
     * The amount the user pays. Its validations build up in onViewCreated, and for flag "1" they
     * include a minimum equal to the last bill amount.
     */
    var amountField: InputFieldController? = null

    /**
     * Takes exactly ten characters, enforced by the max length, the mask and a 10-to-10 length
     * rule.
     */
    var primaryPhoneField: InputFieldController? = null
    /**
     * An optional field: its hint adds the localized "optional" label and it limits input to the
     * characters set in onViewCreated.
     */
    var emailField: InputFieldController? = null
    /**
     * Shows the balance, and its text colour depends on the sign of the value. It gets an info end
     * icon only when the flag is "0".
     */
    private var currentBalanceField: InputFieldController? = null
    /**
     * Read-only. It shows the meter status from payBillData, or a "no meter status" label when
     * none is present.
     */
    var meterStatusField: InputFieldController? = null
    /** The last meter status reported for the account, kept even when it is not valid text. */
    var amountText: String? = null
    /**
     * Step data taken in onAttach when stepperData is a ReceiptDetails. If it is null, every
     * status lookup becomes null and flag matches neither "0" nor "1".
     */
    var payBillData: ReceiptDetails? = null
    /**
     * The keyboard observer for the current view. It is replaced on each onViewCreated and
     * detached in onDestroy.
     */
    private var pendingTask: KeyboardObserver? = null

    /**
     * Lateinit: initViewModel must have run before observeViewModel or the meter-status fetch at
     * the end of onViewCreated touches it.
     */
    private lateinit var viewHomeModel: BillingViewModel
    /**
     * Assigned in onCreateView, so code in onViewCreated can rely on it only because view creation
     * comes first.
     */
    lateinit var binding: FormBinding

    var lastValue: String = ""


    /**
     * Takes the label from LabelHelper when the session is valid, and otherwise from the
     * fragment's localized resources. encKeyPref in onViewCreated uses the same session split.
     */
    fun getRechargeMessage(): String = if (SessionManager.isSessionValid())
        LabelHelper.getResourceLabel(R.string.ML_PrepayBill_Msg_Recharge)
    else
        getLocalizedString(R.string.ML_PrepayBill_Msg_Recharge)

    /**
     * The toolbar gets a back action and the localized "Make Payment" label as its title.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_RecurringBill_lbl_MakePayment))
    }

    /**
     * Meter status results from fetchMeterStatus arrive here and are handed to a DispatchObserver
     * bound to this fragment.
     */
    override fun observeViewModel() {
        with(viewHomeModel) {
            meterStatus.observe(this@PreLoginMakePaymentFragment, DispatchObserver(this@PreLoginMakePaymentFragment, 8))
        }
    }

    /**
     * Both view models are scoped to this fragment through ViewModelProvider(this). Only the
     * BillingViewModel instance is kept in a field.
     */
    override fun initViewModel() {
        ViewModelProvider(this)[BillingPaymentViewModel2::class.java]
        viewHomeModel = ViewModelProvider(this)[BillingViewModel::class.java]
    }


    /**
     * Gives the fragment an argument bundle when it was added without one.
     */
    private fun setupArguments() {
        if (arguments == null) arguments = Bundle()
    }

    /**
     * DecimalFormat("#.00") always writes two decimals, so a chip value of 500 is set as "500.00".
     * applyText then puts it in the amount field, where it is checked by the amount validations.
     */
    fun setSuggestedAmount(position: Int) {
        val df = DecimalFormat("#.00")
        val formate = df.format(position)
        amountField?.applyText(formate)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before stepperData is read so that later code calling arguments finds a bundle
        // rather than null.
        setupArguments()
        // payBillData is set only when the type check passes. Otherwise it stays null, and
        // onViewCreated falls through to the "no balance" branches.
        if (this@PreLoginMakePaymentFragment.stepperData is ReceiptDetails) {
            payBillData = this@PreLoginMakePaymentFragment.stepperData as ReceiptDetails
        }
    }

    /**
     * Every chip is first reset with styleAmountButton. Then the chip whose id matches is restyled
     * and its value goes to setSuggestedAmount. A click from any other view only resets the chips.
     */
    override fun onClick(v: View?) {

        binding.txtV100.styleAmountButton()
        binding.txtV500.styleAmountButton()
        binding.txtV1000.styleAmountButton()
        binding.txtV2000.styleAmountButton()
        when (v?.id) {
            R.id.txtV100 -> {
                binding.txtV100.styleAmountButton();
                setSuggestedAmount(100)
            }
            R.id.txtV500 -> {
                binding.txtV500.styleAmountButton();
                setSuggestedAmount(500)
            }
            R.id.txtV1000 -> {
                binding.txtV1000.styleAmountButton();
                setSuggestedAmount(1000)
            }
            R.id.txtV2000 -> {
                binding.txtV2000.styleAmountButton();
                setSuggestedAmount(2000)
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent and attachToRoot false, so the root is returned detached and
        // the fragment host attaches it.
        val rootView = inflater.inflate(R.layout.prelogin_fragment_make_payment, null, false)

        val bottomCTA = rootView.findViewById<View>(R.id.bottomCTA)
        val chkTermsAndCond = rootView.findViewById<SCMCheckBox>(R.id.chkTermsAndCond)
        val container = rootView.findViewById<ScrollView>(R.id.container)
        val edtPrepaidAmount = rootView.findViewById<ExSCMEditText>(R.id.edtPrepaidAmount)
        val icvPreLoginPaymentsEmailAddress = rootView.findViewById<ExSCMEditText>(R.id.icvPreLoginPaymentsEmailAddress)
        val icvPreLoginPaymentsPrimaryPhone = rootView.findViewById<ExSCMEditText>(R.id.icvPreLoginPaymentsPrimaryPhone)
        val icvaccountNumberAddress = rootView.findViewById<ExSCMTextView>(R.id.icvaccountNumberAddress)
        val icvconsumerName = rootView.findViewById<ExSCMTextView>(R.id.icvconsumerName)
        val icvcurrentbalance = rootView.findViewById<ExSCMTextView>(R.id.icvcurrentbalance)
        val icvmeterstatus = rootView.findViewById<ExSCMTextView>(R.id.icvmeterstatus)
        // The root is cast to CoordinatorLayout. If the layout root is another view type, the cast
        // throws ClassCastException.
        val layMainContainerView = rootView as CoordinatorLayout
        val ll_amoutsuggesntionlayout = rootView.findViewById<LinearLayout>(R.id.ll_amoutsuggesntionlayout)
        val rdoGateWayId = rootView.findViewById<LinearLayout>(R.id.rdoGateWayId)
        val txtV100 = rootView.findViewById<SCMTextView>(R.id.txtV100)
        val txtV1000 = rootView.findViewById<SCMTextView>(R.id.txtV1000)
        val txtV2000 = rootView.findViewById<SCMTextView>(R.id.txtV2000)
        val txtV500 = rootView.findViewById<SCMTextView>(R.id.txtV500)
        val txtVDateId = rootView.findViewById<SCMTextView>(R.id.txtVDateId)
        val txtamountsuggestiondisclaimer = rootView.findViewById<SCMTextView>(R.id.txtamountsuggestiondisclaimer)

        // Each required view is checked in turn. The first one that is missing throws a
        // NullPointerException naming its resource id, so a layout mismatch fails during view
        // creation and never later on a click.
        if (bottomCTA == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.bottomCTA)))
        // The bottom button bar gets its own binding, which gives access to btnSubmit and
        // btnCancel later.
        val buttonBar = ButtonBarBinding.bind(bottomCTA)
        if (chkTermsAndCond == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.chkTermsAndCond)))
        if (container == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.container)))
        if (edtPrepaidAmount == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.edtPrepaidAmount)))
        if (icvPreLoginPaymentsEmailAddress == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.icvPreLoginPaymentsEmailAddress)))
        if (icvPreLoginPaymentsPrimaryPhone == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.icvPreLoginPaymentsPrimaryPhone)))
        if (icvaccountNumberAddress == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.icvaccountNumberAddress)))
        if (icvconsumerName == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.icvconsumerName)))
        if (icvcurrentbalance == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.icvcurrentbalance)))
        if (icvmeterstatus == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.icvmeterstatus)))
        if (ll_amoutsuggesntionlayout == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.ll_amoutsuggesntionlayout)))
        if (rdoGateWayId == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.rdoGateWayId)))
        if (txtV100 == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.txtV100)))
        if (txtV1000 == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.txtV1000)))
        if (txtV2000 == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.txtV2000)))
        if (txtV500 == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.txtV500)))
        if (txtVDateId == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.txtVDateId)))
        if (txtamountsuggestiondisclaimer == null) throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.txtamountsuggestiondisclaimer)))

        // The same CoordinatorLayout is passed twice, as the root and as layMainContainerView. The
        // KeyboardObserver is later attached to that container.
        binding = FormBinding(layMainContainerView, buttonBar, chkTermsAndCond, container, edtPrepaidAmount, icvPreLoginPaymentsEmailAddress, icvPreLoginPaymentsPrimaryPhone, icvaccountNumberAddress, icvconsumerName, icvcurrentbalance, icvmeterstatus, layMainContainerView, ll_amoutsuggesntionlayout, rdoGateWayId, txtV100, txtV1000, txtV2000, txtV500, txtVDateId, txtamountsuggestiondisclaimer, 3)
        return rootView

    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            pendingTask?.detach()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {

        super.onResume()
        k_2.i(
            "PreLoginMakePaymentFragment",
            "onResume called"
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The key name depends on whether a user session is valid, following the same split as
        // getRechargeMessage.
        val encKeyPref = if (SessionManager.isSessionValid())
            PreferenceHelper.getSecurePreference<String>("ENC_KEY", "")
        else
            PreferenceHelper.getSecurePreference<String>("PRELOGIN_ENC_KEY", "")

        arguments?.let { bundle ->
            if (bundle.containsKey("KEY_CURRENT_BILL_DATA")) {
                // When the key exists but holds no value, "{}" is used, so Gson parses an empty
                // object.
                val dataString = bundle.getString("KEY_CURRENT_BILL_DATA", "{}")
                val gson = Gson()
                gson.fromJson(dataString, UtilityBillingResponse::class.java)

            }
        }



        /**** Amount *****/
        amountField = InputFieldController(requireContext(), binding.edtPrepaidAmount)
        amountField?.setInputType(4, 1)
        // Sets length bounds of 2 and 7 on the amount field through the controller's static
        // helper.
        amountField?.let { InputFieldController.setLengthRange(it, 2, 7) }
        amountField?.setHintText(getLocalizedString(R.string.ML_BILLING_Label_Amount) + "(" + AppUtils.getCurrencyFormat() + ")")
        amountField?.addValidations(TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_Recharge_Amount)))
        amountField?.addValidations(TypedValidationRule(1, getLocalizedString(R.string.ML_Recharge_Amount)))

        // flag drives the rest of this method. The branches compare it with "0" and "1", and a
        // null flag matches neither.
        val flag: String? = payBillData?.status?.flag
        var minValue = 1.0
        // With flag "0", the minimum rises from 1.0 to 100.0 and the rule's message changes to the
        // one about hundreds. For example, 50 fails and 150 passes.
        if (StringUtils.equalsIgnoreCase(flag, "0", false)) {
            minValue = 100.0
        }
        amountField?.addValidations(
            MinAmountRule(
                if (StringUtils.equalsIgnoreCase(
                        flag,
                        "0",
                        false
                    )
                ) getLocalizedString(R.string.ML_Prepaid_Recharge_Of_Hundreds) else getLocalizedString(R.string.ML_Prepaid_Recharge_MinAmt)
            ).apply {
                this.minValue = minValue
                this.isEquals = true
            })


        // Account number and consumer name are shown read-only: their input views are disabled
        // right after they are created.
        accountNumberField = InputFieldController(requireActivity(), binding.icvaccountNumberAddress)
        accountNumberField?.setHintText(LabelHelper.getResourceLabel(R.string.ML_account_Consumer_Number))
        accountNumberField?.inputView?.isEnabled = false
        consumerNameField = InputFieldController(requireActivity(), binding.icvconsumerName)
        consumerNameField?.setHintText(LabelHelper.getResourceLabel(R.string.ML_Account_Consumer_Name_text))
        consumerNameField?.inputView?.isEnabled = false





        // Spannable balance

        val spannableText: SpannableString


        // For flag "1", the hint colours the "kindly ignore if paid" suffix and hides the
        // suggestion chips with their disclaimer. Any other flag shows the chips and uses the
        // plain current-due label.
        if (StringUtils.equalsIgnoreCase(flag, "1", false)) {
            spannableText = AppUtils.colorizeText(
                LabelHelper.getResourceLabel(R.string.ML_Last_Bill_Amount) + "(" +
                        LabelHelper.getResourceLabel(R.string.ML_Kindly_Ignore_If_Paid) + ")", "(" +
                        LabelHelper.getResourceLabel(R.string.ML_Kindly_Ignore_If_Paid) + ")"
            )
            hide(binding.txtamountsuggestiondisclaimer)
            hide(binding.llAmoutsuggesntionlayout)
        } else {
            show(binding.txtamountsuggestiondisclaimer)
            show(binding.llAmoutsuggesntionlayout)
            spannableText = AppUtils.colorizeText(
                LabelHelper.getResourceLabel(R.string.ML_Current_dueamount), ""
            )
        }
        currentBalanceField = InputFieldController(requireActivity(), binding.icvcurrentbalance)

        currentBalanceField?.setHintText(spannableText)

        // The info icon is added only for flag "0". Its taps go to PaymentClickListener with index
        // 0.
        if (StringUtils.equalsIgnoreCase(flag, "0", false)) {
            currentBalanceField?.let {
                it.setEndIconAction(
                    R.string.scm_icon_information.getString2(),
                    PaymentClickListener(this, 0), fontSize = TextDrawable.maxTextSize
                )
            }
        }


        // Meter Status
        meterStatusField = InputFieldController(requireActivity(), binding.icvmeterstatus)
        meterStatusField?.setHintText(LabelHelper.getResourceLabel(R.string.ML_Meter_Status))
        meterStatusField?.inputView?.isEnabled = false

        primaryPhoneField = InputFieldController(requireActivity(), binding.icvPreLoginPaymentsPrimaryPhone)
        primaryPhoneField?.setInputType(3, 1)
        primaryPhoneField?.setHintText(LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_Contact))
        primaryPhoneField?.setMaxLength(10)
        primaryPhoneField?.addValidations(TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_SrvcRqust_txtbx_Contact)))
        // A minimum and maximum of 10 require exactly ten characters, which matches
        // setMaxLength(10) and the ten-place mask.
        primaryPhoneField?.addValidations(LengthRangeRule(
            10,
            10,
            getLocalizedString(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
            false, 0
        ))
        primaryPhoneField?.addValidations(TypedValidationRule(false, LabelHelper.getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo), 1))
        primaryPhoneField?.setMask("##########")


        emailField = InputFieldController(requireActivity(), binding.icvPreLoginPaymentsEmailAddress)
        emailField?.setHintText(LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_Txt_EmailId) + " (" + LabelHelper.getResourceLabel(R.string.ML_SERVICE_Place_Optional) + ")")
        emailField?.setMaxLength(AppUtils2.getEmailMaxLength())
        emailField?.addValidations(EmailValidator(getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID), false))
        emailField?.setInputType(2, 1)
        emailField?.let {
            // Besides the input type set above, the email field accepts these symbols, so
            // addresses with plus tags or dots are not blocked while typing.
            it.setAllowedChars(
                "_@.+-%"
            )
        }

        // The account number is followed by the account type in parentheses when the type is valid
        // text. Otherwise only the number and a trailing space go into trimOrEmpty.
        accountNumberField?.setTextValue(
            trimOrEmpty(
                payBillData?.status?.accountNumber?.toString().orEmpty() + " " +
                        if (isValidText(payBillData?.status?.accountType?.toString())) StringFormat.format(
                            "(",
                            payBillData?.status?.accountType.toString(),
                            ")"
                        ) else ""
            )
        )
        consumerNameField?.setTextValue(
            trimOrEmpty(
                payBillData?.status?.consumerName
            )
        )

        // Flag "0" shows currentBalance. Flag "1" shows balanceType. When neither applies or the
        // value is not valid text, a "no bill" or "no balance" label is shown.
        if (isValidText(payBillData?.status?.currentBalance) && StringUtils.equalsIgnoreCase(flag, "0", false)) {
            currentBalanceField?.setTextValue(
                AppUtils.getCurrencyFormat() + trimOrEmpty(payBillData?.status?.currentBalance)
            )
            // The "-" check runs first and short-circuits. A value without "-" must parse as a
            // Double, and a non-numeric balance throws NumberFormatException here.
            if (StringUtils2.contains(payBillData?.status?.currentBalance!!, "-", false) || payBillData?.status?.currentBalance!!.toDouble() < 0) {
                currentBalanceField?.editText?.setTextColor(
                    AppUtils2.getColor(R.color.dark_red_color)
                )
            } else {
                currentBalanceField?.editText?.setTextColor(
                    AppUtils2.getColor(R.color.textColorBlack3)
                )
            }
        } else if (isValidText(payBillData?.status?.balanceType) && StringUtils.equalsIgnoreCase(flag, "1", false)) {
            var dueBalance: String? = trimOrEmpty(
                payBillData?.status?.balanceType
            )
            // Only the displayed text changes: "120CR" is shown as "120Credit" after the currency
            // prefix. The checks below still read the raw balanceType.
            if (isValidText(dueBalance) && dueBalance != null && StringUtils2.contains(dueBalance, "CR", false)) {
                dueBalance = StringUtils.replace(dueBalance, "CR", "Credit", false)
            }
            currentBalanceField?.setTextValue(
                AppUtils.getCurrencyFormat() + dueBalance
            )
            if (StringUtils2.contains(payBillData?.status?.balanceType!!, "CR", false) || StringUtils2.contains(
                    payBillData?.status?.balanceType!!,
                    "-",
                    false
                )
            ) {
                // "CR" is removed before parsing. For example, "-50CR" becomes "-50", which is
                // below zero and turns red, while "120CR" gives 120 and keeps its current colour.
                if (StringUtils.replace(
                        payBillData?.status?.balanceType!!,
                        "CR",
                        "",
                        false
                    ).toDouble() < 0
                ) {
                    currentBalanceField?.editText?.setTextColor(
                        AppUtils2.getColor(R.color.dark_red_color)
                    )
                }
            } else {
                currentBalanceField?.editText
                    ?.setTextColor(AppUtils2.getColor(R.color.textColorBlack3))
            }
            if (isValidText(payBillData?.status?.balanceType)) {
                // Only a plain due amount such as "250.00", without "CR" or "-", prefills the
                // amount field. It also adds a minimum rule, so the user cannot pay less than that
                // bill.
                if (payBillData?.status?.balanceType?.contains("CR") != true && payBillData?.status?.balanceType?.contains(
                        "-"
                    ) != true
                ) {
                    val mAmount = trimOrEmpty(
                        payBillData?.status?.balanceType
                    )
                    // Only the numeric part is kept for the field and for the minimum. With
                    // "250.00", minValue becomes 250.0.
                    val mAmountWithOutSymbol: String = AppUtils.extractNumeric(mAmount)
                    amountField?.setTextValue(mAmountWithOutSymbol)
                    amountField?.addValidations(
                        MinAmountRule(getLocalizedString(R.string.ML_Amt_Greater_Then_Last_Amount)
                        ).apply {
                            this.minValue = mAmountWithOutSymbol.toDouble()
                            this.isEquals = true
                        })
                }
            }
        } else {
            // Reached when the flag-specific balance is missing or invalid, or when flag is
            // neither value. Flag "1" means no bill has been generated yet.
            if (StringUtils.equalsIgnoreCase(flag, "1", false)) {
                currentBalanceField?.applyText(
                    LabelHelper.getResourceLabel(R.string.ML_No_Bill_Generated)
                )
            } else {
                currentBalanceField?.applyText(
                    LabelHelper.getResourceLabel(R.string.ML_No_Current_Balance)
                )
            }
            currentBalanceField?.editText
                ?.setTextColor(AppUtils2.getColor(R.color.textColorBlack3))
        }
        meterStatusField?.setTextValue(
            if (isValidText(payBillData?.status?.meterStatus)) trimOrEmpty(payBillData?.status?.meterStatus)
            else LabelHelper.getResourceLabel(R.string.ML_No_Meter_Status)
        )
        // The colour is set only when a status exists. It turns green when the status text equals
        // the localized "Connected" label exactly, and red for any other status.
        if (isValidText(payBillData?.status?.meterStatus)) if (payBillData?.status?.meterStatus == LabelHelper.getResourceLabel(R.string.ML_Connected)) meterStatusField?.editText
            ?.setTextColor(AppUtils2.getColor(R.color.meter_green)) else meterStatusField?.editText
            ?.setTextColor(AppUtils2.getColor(R.color.meter_red))

        // Focus listener for the amount field
        amountField?.let {
            // The same listener is stored on the controller and set on the EditText, so both paths
            // see the amount field's focus changes.
            val listener = e_2(this, 5)
            it.focusListener = listener
            it.editText.onFocusChangeListener = listener
        }

        //Date
        binding.txtVDateId?.setText(formatNowIst("dd MMMM, yyyy"))



        // The chips send clicks to this fragment's onClick. Submit and cancel use
        // PaymentClickListener with indexes 1 and 2.
        binding.txtV100?.setOnClickListener(this)
        binding.txtV500?.setOnClickListener(this)
        binding.txtV1000?.setOnClickListener(this)
        binding.txtV2000?.setOnClickListener(this)
        binding.bottomCTA.btnSubmit.setText(getLocalizedString(R.string.ML_RecurringBill_lbl_MakePayment))
        binding.bottomCTA.btnSubmit.setOnClickListener(PaymentClickListener(this, 1))
        binding.bottomCTA.btnCancel.setOnClickListener(PaymentClickListener(this, 2))

        // Only the terms phrase inside the agreement text becomes clickable, and it hands its taps
        // to CancelListener with index 3.
        AppUtils.setClickableSpan(
            binding.chkTermsAndCond,
            getLocalizedString(R.string.ML_Agree_Online_Payment_TandC),
            getLocalizedString(R.string.ML_Online_Payment_TandC),
            CancelListener(this, 3)
        )

        // Add keyboard observer
        try {
            // Any earlier observer is detached first so that a recreated view does not leave two
            // observers attached. An exception here is printed and does not stop the view setup.
            pendingTask?.detach()
            pendingTask = KeyboardObserver(requireActivity(), binding.layMainContainerView, FootprintCallback(this, 1))
            pendingTask!!.attach()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The meter status is requested only for flag "1". When payBillData is null, the ids
        // become the text "null" through toString, but this branch cannot run then because the
        // flag is null too.
        if (StringUtils.equalsIgnoreCase(
                payBillData?.status?.flag,
                "1",
                false
            )
        )
            viewHomeModel.fetchMeterStatus(
                payBillData?.status?.premiseId.toString(),
                payBillData?.status?.accountNumber.toString()
            )

    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Resets a chip to the custom border background and the darker black text colour. onClick
         * uses it to clear every chip before handling the tapped one.
         */
        @JvmStatic
        fun SCMTextView.styleAmountButton() {
            setBackgroundResource(R.drawable.customborder)
            setTextColor(AppUtils2.getColor(R.color.textColorBlack2))
        }
    }
}
