/*
 * Hosts a two-step text-to-pay enrollment: a step-one form, then a review page, both in the child
 * container, with a stepper showing progress. Step one reports through changePage, which fills
 * textToPayData and pushes the review. Confirming runs onComplete, which turns textToPayData into
 * a request map and sends it. stepCount and the child back stack move together, and every way back
 * (onFailure, onCancel, onBackRequested, the back key) goes through goToPreviousStep.
 * textToPayData is the shared record read by the review, the request and getStepperData.
 */
package app.billing.textpay

import app.params.CommonUtils
import app.billing.Payment
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.wrapper.BillingFetcher
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.module.success.model.ReviewItem
import support.AppHelpers
import app.ui.BaseFragment
import app.ui.StepperHost
import app.ui.ToolbarConfig
import androidx.lifecycle.ViewModelProvider
import app.billing2.FunctionObserver
import navigation.BackPressHandler
import app.stepper.ChangePageCallback
import app.billing4.BillingViewModel
import app.billing3.TextToPayViewModel
import app.util.StringUtils
import app.ui2.Level2
import app.billing5.BillingFormatter
import account.edit.ActionListener
import account.edit.ReviewCallback
import app.model.contact.PaymentProfile
import app.cache.sync.LabelHelper
import app.mediapicker.DispatchObserver
import app.layout.FragmentEnrollBinding
import app.ui.util.AppUtils
import app.ui.util.ChildFragmentHelper
import app.ui.util.DialogUtils
import app.ui.util.DispatchLambda
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.cleanPhoneNumber
import app.ui.util.nullSafe
import app.ui.util.toIntOrDefault

class TextToPayFragment :
    BaseFragment(),
    ChangePageCallback,
    ActionListener,
    BackPressHandler,
    StepperHost,
    ReviewCallback {
    lateinit var binding: FragmentEnrollBinding
    lateinit var textToPayViewModel: TextToPayViewModel
    /**
     * As used here, prefix holds the phone number, data the payment profile, middle the reminder
     * value and suffix its display label. The same instance lives as long as the fragment.
     */
    val textToPayData: Payment = Payment()
    /**
     * Starts at 1 on step one, becomes 2 when the review is pushed, and drops back to 1 when the
     * review is popped.
     */
    var stepCount: Int = 1

    companion object {
        const val DEFAULT_STEP = 1
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            this, getLabel(R.string.ML_Text_To_Pay_Enrolll)
        )
    }

    override fun observeViewModel() {
        val viewModel = textToPayViewModel
        val self = this
        viewModel.setTextToPayLiveData
            .observe(self, FunctionObserver(DispatchLambda(self, 4), 1))
        val viewModel2 = textToPayViewModel
        viewModel2.liveData.observe(self, DispatchObserver(this, 13))
    }

    override fun onFailure() {
        goToPreviousStep()
    }

    /** Step one hands on its phone number, payment method and reminder, then the review opens. */
    override fun changePage(args: Bundle?) {
        // A null bundle or a missing key leaves prefix and middle as empty strings and data as
        // null.
        textToPayData.prefix = args?.getString("KEY_PHONE_NUMBER").orEmpty()
        textToPayData.data = args?.getParcelable<PaymentProfile>("KEY_PAYMENT_PROFILE")
        textToPayData.middle = args?.getString("KEY_PAYMENT_REMINDER").orEmpty()
        textToPayData.suffix = AppUtils.getReminderLabel(textToPayData.middle)
        onSuccess()
    }

    /**
     * Confirming the review sends the enrollment request.
     */
    override fun goToNextStep() = onComplete()

    override fun onBackRequested() = goToPreviousStep()

    override fun onResume3() {
    }

    override fun onSuccess() {
        // Incremented before updateStepper runs, so the stepper shows 2 while the review is on
        // screen.
        stepCount++
        val reviewDetailsFragment = AppHelpers.newReviewFragment(
            "ENROLL_TEXT_TO_PAY",
            getReviewItems()
        )
        // The review is put on the back stack, which is what lets goToPreviousStep pop it and
        // return to the form.
        ChildFragmentHelper.add(
            fragmentManager = childFragmentManager,
            containerViewId = R.id.fragmentContainer,
            fragment = reviewDetailsFragment,
            tag = "ReviewDetailsFragment",
            addToBackStack = true,
            allowPop = true
        )
        updateStepper()
    }

    override fun initViewModel() {
        ViewModelProvider(this).get(BillingViewModel::class.java)
        textToPayViewModel = ViewModelProvider(this).get(TextToPayViewModel::class.java)
    }

    /** Screen name used for the analytics events of this flow. */
    fun getScreenName(): String = "Text to Pay"

    /**
     * Returns three rows in a fixed order: the phone masked as ten digits, the payment profile's
     * label (or an empty string when none is chosen), and the reminder label.
     */
    fun getReviewItems(): ArrayList<ReviewItem> {
        return k3_2.m(
            ReviewItem(
                getString(R.string.scm_phone),
                LabelHelper.getLabel(R.string.ML_OTP_txt_PhoneNo),
                UiHelper.applyMaskedSpannable(this.textToPayData.prefix, "##########").orEmpty()
            ),
            ReviewItem(getString(R.string.scm_payment_method_bank),
                LabelHelper.getLabel(R.string.ML_ACCOUNT_Txt_PaymentMethods),
                this.textToPayData.data?.formatLabel(false) ?: ""
            ),
            ReviewItem(
                getString(R.string.scm_calendar),
                LabelHelper.getLabel(R.string.ML_Payment_Reminder),
                this.textToPayData.suffix
            )
        )
    }

    fun goToPreviousStep() {
        // Step one is added without the back stack, so on step one the count is 0 and the activity
        // finishes. On the review the count is 1, so the pop returns to step one and stepCount
        // goes from 2 to 1.
        if (childFragmentManager.backStackEntryCount > 0) {
            stepCount--
            childFragmentManager.popBackStack()
            updateStepper()
        } else {
            val activity: Activity? = getActivity()
            activity?.finish()
        }
    }

    fun updateStepper() {
        // The stepper state is derived from stepCount through BillingFormatter.toStatusEnum, so
        // stepCount must be updated before this is called.
        binding.stepperLayout.stepper.setCurrentStateNumber(
            BillingFormatter.toStatusEnum(
                stepCount
            )
        )
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // binding is assigned here, before onViewCreated and updateStepper read the lateinit
        // field. Reading it any earlier would throw.
        val root = FragmentEnrollBinding.inflate(layoutInflater, null)
            .also {
                binding = it
            }.root
        return root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        UiHelper.setupStepper(view, Level2.TWO, childFragmentManager)
        val arguments = arguments
        val ts = EnrollTextToPayStepOneFragment()
        // A fresh Bundle receives a copy of this fragment's arguments, so step one gets the same
        // extras, or an empty bundle when there are none.
        val bundle2 = Bundle()
        if (arguments != null) {
            bundle2.putAll(arguments)
        }
        ts.arguments = bundle2
        val fragmentManager = childFragmentManager
        // Added without the back stack, so this form stays as the base page and backing out of it
        // ends the activity.
        ChildFragmentHelper.add(
            fragmentManager = fragmentManager,
            containerViewId = R.id.fragmentContainer,
            fragment = ts,
            tag = "EnrollAutoPayStepOneFragment",
            addToBackStack = false,
            allowPop = false
        )
        updateStepper()
    }

    override fun onComplete() {
        hideKeyboard()
        val billingFetcher = textToPayViewModel
        val payment = textToPayData
        val f = billingFetcher.billingRepository.value
        val requestBody = StringUtils.createRequestMap(f)
        requestBody["LanguageCode"] = AppUtils.getLanguageCode()
        requestBody["TextToPayEmailStatus"] = 0
        // nickname is converted through toIntOrDefault, with 0 given as the default.
        requestBody["TextToPayProfileId"] = toIntOrDefault(0, payment.nickname)
        // With no payment profile chosen, the profile id falls back to 0L and the token to an
        // empty string.
        requestBody["PaymentProfileId"] = payment.data?.paymentProfileId ?: 0L
        requestBody["CompanyName"] = ""
        requestBody["TextToPay"] = true
        requestBody["PaymentToken"] = payment.data?.paymentTokenGuid ?: ""
        val paymentType = payment.data?.paymentMethod ?: "0"
        // Method names map to fixed type ids; for example, "CARD" gives 1. A null method becomes
        // "0" and, like any unknown name, maps to 0.
        requestBody["PaymentTypeId"] =
            when (paymentType) {
                "BANK" -> 2
                "CARD" -> 1
                "GOOGLE_PAY" -> 6
                "VENMO" -> 7
                "PAYPAL" -> 5
                "APPLE_PAY" -> 8
                else -> 0
            }
        // Cards send the card number. Every other method, including none, sends the bank account
        // number, or an empty string when it is missing.
        if (payment.data?.paymentMethod == "CARD") {
            requestBody["PaymentAccount"] = payment.data?.creditCardNumber ?: ""
        } else {
            requestBody["PaymentAccount"] = payment.data?.bankAccountNumber ?: ""
        }
        requestBody["IsTextToPayVerified"] = false
        requestBody["TextOnNewInvoice"] = 0
        // The phone is taken from prefix, the number entered on step one, after cleanPhoneNumber.
        requestBody["Phone"] = cleanPhoneNumber(payment.prefix)
        val address: ServiceAddress? = SessionManager.getSelectedServiceAddress()
        requestBody["UtilityAccountNumber"] =
            nullSafe(address?.utilityAccountNumber)
        requestBody["TextOnDueDate"] = 0
        requestBody["TextBeforeDueDate"] = payment.middle
        requestBody["UserID"] = SessionManager.getUserId()
        // The selected service address is read a second time here. If none is selected, the
        // account number is an empty string.
        requestBody["AccountNumber"] =
            SessionManager.getSelectedServiceAddress()?.accountNumber ?: ""
        requestBody["RawRequest"] = ""
        CommonUtils.putStringAndInt(
            requestBody, "RawResponse",
            "", 0, "TextToPayStatus"
        )
        requestBody["CCBTextToPayUpdate"] = false
        requestBody["TextToPayXML"] = ""
        f.sendRequest(
            "https://api.example/API/Billing/SetTextToPay",
            "SET_TEXT_TO_PAY", requestBody
        )
    }

    override fun onCancel() {
        goToPreviousStep()
    }

    override fun onBackPressed(): Boolean {
        // Returning true tells the caller the press was used to step back from the review. On step
        // one it returns false, so the host handles the back press itself.
        return if (stepCount > 1) {
            goToPreviousStep()
            true
        } else {
            false
        }
    }

    fun onComplete2() {
        // Shows the terms text in a message dialog. It throws if no activity is attached, because
        // it uses requireActivity.
        DialogUtils.showMessageDialog(
            LabelHelper.getLabel(R.string.ML_TextToPay_Para_Terms1),
            requireActivity(),
            LabelHelper.getLabel(R.string.ML_CONNECTME_Lbl_Terms)
        )
    }

    override fun getStepperData(): Any {
        // Returns the same textToPayData instance, so any changes a caller makes to it are seen by
        // this fragment.
        return textToPayData
    }
}
