/*
 * Drives the first payment step, where the user enters a bill payment or prepaid recharge amount.
 * The stored service address's defaultPaymentType chooses the mode: "1" shows the amount due and
 * pre-fills it, other values use recharge labels. onViewCreated parses the current bill from the
 * arguments and wires the amount field's validation rules, the quick-amount chips, the submit,
 * cancel and terms listeners, and a keyboard observer. amountFormatter is set there and shared
 * with the chip handler, so chip taps only fill the field after the view exists. The keyboard
 * observer is detached before it is replaced and again in onDestroy.
 */
package app.billing2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing3.BillingPaymentViewModel2
import app.cache.sync.LabelHelper
import app.config3.PreferenceHelper
import app.footprint.FootprintCallback
import app.input.InputFieldController
import app.layout.ChartBinding
import app.stepper.PaymentStepView
import app.ui.BaseFragment
import app.ui.util.AppUtils
import app.ui.util.KeyboardObserver
import app.ui.util.SessionManager
import app.ui.util.formatNowIst
import app.ui.util.getColor
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.validation.rules.MinAmountRule
import app.validation.rules.TypedValidationRule
import com.braintreepayments.api.k_2
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import androidx.lifecycle.ViewModelProvider
import java.text.DecimalFormat

class PayBillStepOneFragment : BaseFragment(), PaymentStepView, View.OnClickListener {

    /**
     * Only a payment type of exactly "0" gets the recharge title. "1", any other value, or no
     * service address at all falls back to the make-payment title.
     */
    override fun getToolbarConfig() = if (SessionManager.getServiceAddress()?.defaultPaymentType.equals("0", false))
        createToolbarWithBack(LabelHelper.getResourceLabel( R.string.ML_Billing_Span_Recharge)) else createToolbarWithBack(LabelHelper.getResourceLabel( R.string.ML_RecurringBill_lbl_MakePayment))
    val rechargeMessage: String
        get() = if (SessionManager.isSessionValid()) LabelHelper.getResourceLabel( R.string.ML_PrepayBill_Msg_Recharge) else getLocalizedString(R.string.ML_PrepayBill_Msg_Recharge)

    lateinit var binding: ChartBinding
    var amountFormatter: InputFieldController? = null
    var currentBill:UtilityBillingResponse?=null
    private var coachMark: KeyboardObserver?=null
    fun onEmptyAction() {}
    override fun initViewModel() {
        ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
    }

    /**
     * Formats the whole number with two decimals, so 500 becomes "500.00". This is a no-op until
     * onViewCreated has set amountFormatter.
     */
    fun setPrepaidAmount(i: Int) {
        val amount = i
        val df = DecimalFormat("#.00")
        val returnAmount = df.format(amount)
        amountFormatter?.applyText(returnAmount)

    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onFragmentAttached()
    }

    /**
     * Once attached, the keyboard that the previous step may have left open is closed.
     */
    fun onFragmentAttached() {
        hideKeyboard()
    }

    /**
     * Every chip first gets the same background and text colour. Only the four chip ids write an
     * amount into the field; any other view is only restyled.
     */
    override fun onClick(view: View?) {
            binding.txtV100.applyChipStyle()
            binding.txtV500.applyChipStyle()
            binding.txtV1000.applyChipStyle()
            binding.txtV2000.applyChipStyle()
            when (view?.id) {
                R.id.txtV100 -> {
                    binding.txtV100.applyChipStyle()
                    setPrepaidAmount(100)
                }
                R.id.txtV500 -> {
                    binding.txtV500.applyChipStyle()
                    setPrepaidAmount(500)
                }
                R.id.txtV1000 -> {
                    binding.txtV1000.applyChipStyle()
                    setPrepaidAmount(1000)
                }
                R.id.txtV2000 -> {
                    binding.txtV2000.applyChipStyle()
                    setPrepaidAmount(2000)
                }
            }
    }
    private fun SCMTextView.applyChipStyle() {
        setBackgroundResource(
            R.drawable.customborder
        )
        setTextColor(getColor(R.color.textColorBlack2))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent and then bound, and binding must be set here
        // before onViewCreated or onClick touch it.
        binding=ChartBinding.bind(inflater.inflate(R.layout.fragment_make_payment, null, false))

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detach failures are only printed, so teardown continues.
        try {
            coachMark?.detach()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onResume() {
        super.onResume()
        k_2.i("PayBillStepOneFragment", "onResume called")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val privateKeyPEM = if(SessionManager.isSessionValid())PreferenceHelper.getSecurePreference("ENC_KEY","") else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY","")
        val args = arguments
        // The bill is parsed only when the key is present. A missing string value parses "{}" into
        // an empty response, leaving totalAmountDue unset.
        if(args!=null&&args.containsKey("KEY_CURRENT_BILL_DATA")){
            currentBill = Gson().fromJson(
                args.getString("KEY_CURRENT_BILL_DATA", "{}"), UtilityBillingResponse::class.java)
        }
        // The suggestion chips and their disclaimer appear only when there is no service address,
        // the same case that raises the minimum amount below.
        if (SessionManager.hasNoServiceAddress()) {
            binding.txtamountsuggestiondisclaimer.show()
            binding.llAmoutsuggesntionlayout.show()
        } else {
            binding.txtamountsuggestiondisclaimer.hide()
            binding.llAmoutsuggesntionlayout.hide()
        }


        val edtPrepaidAmount = InputFieldController(
            requireContext(),
            binding.edtPrepaidAmount
        )
        edtPrepaidAmount.setInputType(4, 1)
        // The entry must be 2 to 7 characters long.
        edtPrepaidAmount.setLengthRange(2, 7)
        edtPrepaidAmount.setHintText("${getLocalizedString(R.string.ML_BILLING_Label_Amount)}(${AppUtils.getCurrencyFormat()})")
        edtPrepaidAmount.addValidations(TypedValidationRule(4, LabelHelper.getResourceLabel( R.string.ML_Recharge_Amount)))
        edtPrepaidAmount.addValidations(TypedValidationRule(1, getLocalizedString(R.string.ML_Recharge_Amount)))
        // The minimum, inclusive, is 100.0 with its own message when there is no service address,
        // otherwise 1.0. So 99 fails in the first case, while 1 passes in the second.
        edtPrepaidAmount.addValidations(
            MinAmountRule(
                if (SessionManager.hasNoServiceAddress()) getLocalizedString(R.string.ML_Prepaid_Recharge_Of_Hundreds) else getLocalizedString(
                    R.string.ML_Prepaid_Recharge_MinAmt
                )
            ).apply { minValue = if (SessionManager.hasNoServiceAddress()) 100.0 else 1.0; inclusive = true })

        amountFormatter = edtPrepaidAmount
        if (SessionManager.getServiceAddress()?.defaultPaymentType.equals("1", false)) {
            binding.txtPaymentAmountlabel.show()
            binding.txtPaymentAmount.show()
            binding.txtPaymentAmount.text = if(currentBill?.totalAmountDue.isValidText()) currentBill?.totalAmountDue else LabelHelper.getResourceLabel( R.string.ML_Billing_No_data)
            // A due amount containing "CR" or "-" is treated as credit and is not pre-filled,
            // which leaves only the base minimum rule.
            if(currentBill?.totalAmountDue.isValidText() && currentBill?.totalAmountDue?.contains("CR") != true && currentBill?.totalAmountDue?.contains("-") != true){
                val amountExtracted=AppUtils.extractNumeric(currentBill?.totalAmountDue.trimOrEmpty())
                amountFormatter?.setTextValue(amountExtracted)
                // The extracted due amount is both the pre-filled text and an extra inclusive
                // minimum, so paying less than the amount due fails validation while the full
                // amount passes.
                amountFormatter?.addValidations(MinAmountRule(getLocalizedString(R.string.ML_Amt_Greater_Then_Last_Amount)).apply { minValue=amountExtracted.toDouble();inclusive=true})
            }
            binding.txtpaymentlable.text = LabelHelper.getResourceLabel( R.string.ML_Pay_Amt)
            binding.txtdatelabel.text = LabelHelper.getResourceLabel( R.string.ML_Billing_lbl_PayDate)

        } else {
            binding.txtPaymentAmountlabel.hide()
            binding.txtPaymentAmount.hide()
            binding.txtpaymentlable.text = LabelHelper.getResourceLabel( R.string.ML_Payment_RechargeAmount)
            binding.txtdatelabel.text = LabelHelper.getResourceLabel(  R.string.ML_Recharge_date_)
        }
        // Shows today's date in the "dd MMMM, yyyy" pattern, for example "05 March, 2024".
        binding.txtVDateId?.text = formatNowIst("dd MMMM, yyyy")
        binding.txtV100?.setOnClickListener(this)
        binding.txtV500?.setOnClickListener(this)
        binding.txtV1000?.setOnClickListener(this)
        binding.txtV2000?.setOnClickListener(this)
        binding.bottomCTA.btnSubmit.text = getLocalizedString(R.string.ML_RecurringBill_lbl_MakePayment)
        // Submit and cancel share one listener type, told apart by the integers 0 and 1. The terms
        // link uses CancelListener with 2.
        binding.bottomCTA.btnSubmit.setOnClickListener(
            DialogClickListener(
                this, 0
            )
        )
        binding.bottomCTA.btnCancel.setOnClickListener(
            DialogClickListener(
                this, 1
            )
        )
        AppUtils.setClickableSpan(
            binding.chkTermsAndCond,
            getLocalizedString(R.string.ML_Agree_Online_Payment_TandC),
            getLocalizedString(R.string.ML_Online_Payment_TandC),
            CancelListener(this, 2)
        )
        (try {
            // Any observer from an earlier view creation is detached first so that two are never
            // attached at once. A failure in this block is printed and leaves the screen usable.
            coachMark?.detach()
            coachMark = KeyboardObserver(activity = requireActivity(), rootView = binding.layMainContainerView, callback = FootprintCallback(this, 0))
            coachMark?.attach()
        } catch (e: Exception) {
            e.printStackTrace()
        })


    }

    companion object {
        const val DEFAULT_INDEX: Int = 0

       }

}
