/*
 * Runs a two-step auto-pay enrollment. Step one and then a review page are placed in
 * R.id.fragmentContainer on the child fragment manager. Both pages read and fill the one Card in
 * paymentData, through autoPayRequest or getStepperData. onNext records the due day and pushes the
 * review page, and onSuccess, or the view model's success token, submits the enrollment through
 * BillingPaymentViewModel. stepIndex follows the visible page and is copied to the stepper view
 * after every push or pop, while back, cancel and failure all go through goBack2.
 */
package app.billing2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.billing.Card
import app.billing3.BillingPaymentViewModel
import app.billing5.BillingFormatter
import app.cache.sync.LabelHelper
import support.AppHelpers
import app.layout.FragmentEnrollBinding
import app.mediapicker.DispatchObserver
import account.edit.ActionListener
import account.edit.ReviewCallback
import app.ui2.Level2
import app.ui.BaseFragment
import app.ui.StepperHost
import navigation.BackPressHandler
import app.stepper.ChangePageCallback
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.DispatchLambda
import payment.location.FunctionObserverAdapter
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.success.model.ReviewItem

class AutoPayEnrollFragment : BaseFragment(), ChangePageCallback, ActionListener,
    BackPressHandler, StepperHost, ReviewCallback {

    private lateinit var binding: FragmentEnrollBinding

    private lateinit var viewModel: BillingPaymentViewModel

    /**
     * Starts at INITIAL_STEP (1) for step one; onNext raises it to 2 and goBack2 lowers it again
     * when it pops the review page.
     */
    private var stepIndex = INITIAL_STEP

    /**
     * One Card for the whole flow; autoPayRequest and getStepperData return this same object, so
     * what a step page writes into it is what onNext, buildReviewItems and onSuccess read.
     */
    private val paymentData = Card()

    val autoPayRequest: Card
        get() = paymentData

    /**
     * Set by onSuccess and reused by onEnrollResult.
     */
    private var accountNo: String? = null

    /**
     * Copied from the selected details' sequence in onNext; 0 when no details are chosen.
     */
    private var dueDay: Int = 0

    override fun getToolbarConfig() = createToolbarWithBack(
        LabelHelper.getResourceLabel(R.string.ML_Auto_Pay_Enroll_stepper)
    )

    /**
     * Moves from step one to the review page: records the due day, raises stepIndex, pushes a
     * review fragment tagged ReviewDetailsFragment, redraws the stepper and logs the event.
     */
    override fun onNext() {
        dueDay = paymentData.details?.sequence ?: 0
        stepIndex++
        val customerReviewFragment = AppHelpers.newReviewFragment("ENROLL_AUTO_PAY", buildReviewItems())
        val childFragmentManager = childFragmentManager
        AppUtils.addFragment(childFragmentManager, R.id.fragmentContainer, customerReviewFragment, "ReviewDetailsFragment", true, true)
        updateStepper()
        logAutoPayEvent("Click_Next_OpenReview&ConfirmPage_AutoPayment", "BIL_01_01_18")
    }

    /**
     * Always returns two rows: the pay date row using paymentData.subtitle, then one
     * payment-method row whose subtitle is the details' formatLabel(false) text.
     */
    fun buildReviewItems(): ArrayList<ReviewItem> {
        val itemList = arrayListOf<ReviewItem>()

        val item0 = getString(R.string.scm_calendar)
        itemList.add(ReviewItem(icon = item0, title = LabelHelper.getResourceLabel(R.string.ML_Billing_lbl_PayDate), subTitle = paymentData.subtitle))

        val item1 = paymentData.details?.formatLabel(false).toString()

        // Each branch compares a Pair, e.g. paymentMethod "BANK" gives Pair("BANK", Unit), which
        // matches the BANK branch with the bank icon and bank-name label; null details or any
        // other method fall to else.
        when(paymentData.details?.paymentMethod to Unit) {
            "CARD" to Unit -> {
                val item0 = getString(R.string.scm_payment_method_card)
                val item2 = LabelHelper.getResourceLabel(R.string.ML_card)
                itemList.add(ReviewItem(icon = item0, title = item2, subTitle = item1))
            }
            "BANK" to Unit -> {
                val item0 = getString(R.string.scm_payment_method_bank)
                val item2 = LabelHelper.getResourceLabel(R.string.ml_account_lbl_bankname)
                itemList.add(ReviewItem(icon = item0, title = item2, subTitle = item1))
            }
            else -> {
                val item0 = getString(R.string.scm_payment_method_card)
                itemList.add(
                    ReviewItem(
                        icon = item0,
                        title = paymentData.details?.getPaymentTypeName().trimOrEmpty(),
                        subTitle = item1
                    )
                )
            }
        }
        return itemList
    }

    /**
     * Stores the trimmed customer reference, hides the keyboard, then sends dueDay, the card title
     * and the profile id; if onNext never ran, dueDay is still 0.
     */
    override fun onSuccess() {
        accountNo = paymentData.details?.customerRefNum.trimOrEmpty()
        hideKeyboard()
        viewModel.enrollAutoPay(dueDay, paymentData.title, paymentData.details?.paymentProfileId.toString(), accountNo!!)
    }

    /** Screen name used for the analytics events of this flow. */
    fun getScreenName(): String = "Auto Payment"

    override fun onCancel() {
        goBack2()
    }

    override fun onComplete() {
        TermsConditionsDialogFragment().show(childFragmentManager, "AutoPayTermsConditionDialogFragment")
    }

    /**
     * Consumes back only on the review page (stepIndex 2 > 1) by stepping back; on step one it
     * returns false so the host handles it.
     */
    override fun onBackPressed(): Boolean {
        return if (stepIndex > INITIAL_STEP) {
            goBack2()
            true
        } else false
    }

    override fun onFailure() {
        goBack2()
    }

    override fun goToNextStep() = onSuccess()

    override fun onBackRequested() = goBack2()

    override fun onResume3() {
    }

    override fun getStepperData(): Any {
        return paymentData
    }

    /**
     * A non-empty child back stack means the review page is on top: pop it, return stepIndex to 1
     * and log the back event. An empty stack means step one is showing, so the cancel event is
     * logged and the whole screen closes through goBack.
     */
    private fun goBack2() {
        if (childFragmentManager.backStackEntryCount > 0) {
            stepIndex--
            childFragmentManager.popBackStack()
            updateStepper()
            logAutoPayEvent("Click_Back_BackToAutoPayEnrollmentStep1", "BIL_01_01_19")
        } else {
            logAutoPayEvent("Click_Cancel_OpenAutoPaymentPage", "BIL_01_04_17")
            goBack()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[BillingPaymentViewModel::class.java]
    }

    override fun observeViewModel() {
        viewModel.success.observe(this, { result ->
            onEnrollResult(result)
        })
        viewModel.enrollAutoPayResult.observe(this, FunctionObserverAdapter(DispatchLambda(this, 2)))
        viewModel.liveData.observe(this, DispatchObserver(this, 5))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        UiHelper.setupStepper(view, Level2.TWO, childFragmentManager)
        val arguments = arguments
        val stepOneFragment = EnrollAutoPayStepOneFragment()
        // Step one gets a fresh Bundle holding a copy of this fragment's arguments, or an empty
        // one when there are none.
        val bundle = Bundle()
        if (arguments != null) {
            bundle.putAll(arguments)
        }
        stepOneFragment.setArguments(bundle)
        val childFragmentManager = childFragmentManager
        AppUtils.addFragment(childFragmentManager, R.id.fragmentContainer, stepOneFragment, "EnrollAutoPayStepOneFragment", false, false)
        updateStepper()
    }

    private fun updateStepper() {
        // Maps the numeric stepIndex (1 or 2) onto the stepper's state value.
        binding.stepperBinding.stepper.setCurrentStateNumber(BillingFormatter.toStatusEnum(stepIndex))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEnrollBinding.inflate(inflater, null)
        return binding.rootView
    }

    /**
     * Only the ENROLL_AUTOPAY token triggers another enrollAutoPay call; it uses the details'
     * sequence directly instead of dueDay. Any other token, including null, is ignored.
     */
    fun onEnrollResult(botToken: String?) {
        when (botToken) {

            "ENROLL_AUTOPAY" -> {
                hideKeyboard()
                viewModel.enrollAutoPay(paymentData.details?.sequence!!, paymentData.title, paymentData.details?.paymentProfileId.toString(), accountNo!!)
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        private const val INITIAL_STEP = 1

        /**
         * Logs under category Billing and screen Auto Payment with the given label and eVar; the
         * two trailing arguments are empty.
         */
        fun AutoPayEnrollFragment.logAutoPayEvent(label: String, eVar: String) {
            trackUserBehaviour("Billing", "Auto Payment", label, eVar, "", "")
        }
    }
}
