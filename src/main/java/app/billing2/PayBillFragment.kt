/*
 * Runs a three-step bill payment flow in which each step is a child fragment placed in one
 * container, under a stepper header. The step counter starts below zero, so the first onNext call
 * from onViewCreated shows step 0; later onNext calls move forward, and onCancel or Back pops a
 * step. All steps share the single payBill object, and syncAmounts recomputes billAmount and
 * totalAmount from it before each move. The view model's LiveData drives payment: an emitted auth
 * token starts makePayment, a successful one-time payment advances the flow, failures go to
 * failPayment, and ErrorDetails values open the failure screen. initViewModel must run before
 * observeViewModel, and onCreateView must set binding before any stepper update.
 */
package app.billing2

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.SecureConstant
import com.pelnelio.scm.module.success.model.ReviewItem
import app.billing.Charge
import app.billing.ReceiptDetails
import app.billing3.BillingPaymentViewModel2
import app.cache.sync.LabelHelper
import navigation.BackPressHandler
import app.stepper.ChangePageCallback
import app.collections.NoValue
import app.layout.FragmentEnrollBinding
import app.stepper.StepperLayoutBinding
import payment.PaymentRequestClient
import app.review.PreLoginBillReviewItem
import app.stepper.toStatusEnum
import app.ui.ActionListener
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.formatDouble
import app.ui.util.formatWithPatternUs
import app.ui.util.parseDoubleOrDefault
import app.ui.util.trimOrEmpty
import app.ui2.Level2
import app.params.CommonUtils
import app.storage.ViewFinder
import org.json.JSONArray
import org.json.JSONObject
import androidx.fragment.app.FragmentManager
import api.base.ErrorDetails
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import com.pelnelio.scm.application.GlobalAccess

class PayBillFragment : BaseFragment(), ChangePageCallback, ActionListener, EmptyMarker,
    BackPressHandler {

    /**
     * Set only in initViewModel, so observeViewModel and onTagResult throw
     * UninitializedPropertyAccessException if they run first.
     */
    private lateinit var viewModel: BillingPaymentViewModel2
    /**
     * Assigned only on the successful path of onCreateView; updateStepper reads it on every step
     * change.
     */
    private lateinit var binding: FragmentEnrollBinding

    /**
     * One instance for the whole flow: getStepperData hands out this same reference, and
     * syncAmounts, the review rows and makePayment all read it.
     */
    val payBill = ReceiptDetails()

    private val defaultStep: Int = -1
    /**
     * Starts at -1 so the first onNext raises it to 0 and shows the first step; the stepper
     * displays step + 1.
     */
    private var step: Int = defaultStep
    /**
     * Kept in step with payBill.amount by syncAmounts; makePayment receives it as text, e.g. 125.5
     * becomes "125.5" and 100.0 becomes "100.0".
     */
    var billAmount = 0.0
    var totalAmount = 0.0

    companion object {
        const val NONE = 0
    }

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(title = getLocalizedString(R.string.ML_BILLING_BTN_PayBill))

    override fun initViewModel() {
        // Scoped to this fragment, so each PayBillFragment gets its own view model instance.
        viewModel = ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
    }

    override fun observeViewModel() = viewModel.run {

        // Only a null wallet result is handled here, and it goes to failPayment; non-null results
        // are ignored by this observer.
        walletPayment.observe(this@PayBillFragment) { walletPaymentSuccessRes ->
            if (walletPaymentSuccessRes == null) {
                failPayment()
            }
        }

        walletPaymentResult.observe(this@PayBillFragment) { }

        // On success the flow moves one step forward through onNext, the same path used for normal
        // step changes; on failure it goes to failPayment.
        oneTimePayment.observe(this@PayBillFragment) { paymentSuccessRes ->
            if (paymentSuccessRes.isSuccess) {
                onNext()
            } else {
                failPayment()
            }
        }

        // Each emitted token starts a payment with the current payBill and billAmount, so
        // syncAmounts must already have run for the current step.
        authToken.observe(this@PayBillFragment) { authToken ->
            viewModel.paymentRepo.get()
                .makePayment(
                    this@PayBillFragment,
                    ApiClientIdType.BILLING_API,
                    payBill,
                    authToken,
                    billAmount.toString()
                )
        }

        // Each ErrorDetails value opens the failure screen on the child fragment manager, over the
        // step container.
        _liveData.observe(this@PayBillFragment) { result ->
            result.show(fragmentManager = childFragmentManager)
        }
    }

    /**
     * A null tag falls through to the empty else branch. Only the two listed tags trigger any
     * work.
     */
    fun onTagResult(tag: String?) = tag.let {
        when (it) {
            "PRE_LOGIN_PAYMENTS" -> {
                failPayment()
            }
            "GET_AUTHTOKEN_TAG" -> {
                // The keyboard is hidden before the token request starts.
                hideKeyboard()
                // The cast throws ClassCastException if the repository returns any other client
                // type.
                val paymentClient = viewModel.paymentRepo.get() as PaymentRequestClient
                val params = HashMap<String, String>()
                // Builds an OAuth 2 client-credentials form: the grant type plus the client id and
                // credential that SecureConstant supplies.
                params["grant_type"] = "client_credentials"
                params["client_id"] = SecureConstant.getClientId()
                params["client_secret"] = SecureConstant.getClientSecret()
                paymentClient.execute(
                    "https://payments.example/PaymentIdentity/connect/token",
                    "GET_AUTHTOKEN_TAG",
                    params,
                    NoValue,
                    NoValue,
                    false,
                    true,
                    2,
                    2,
                    NoValue,
                    false
                )
            }
            else -> {}
        }
    }

    /**
     * Declared to return Nothing, so Kotlin treats every call site as never returning. In the
     * observers above, nothing after a failPayment call runs.
     */
    fun failPayment(): Nothing {
        // Always throws: the last value needed here is never set.
        if (payBill.provider?.isWalletType() == true) {
            viewModel
            payBill.status!!
            payBill.provider!!
            billAmount.toString()
            throw NullPointerException()
        }
        viewModel
        payBill.status!!
        payBill.provider!!
        billAmount.toString()
        throw NullPointerException()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent and attachToRoot false means the layout root's XML layout
        // params are not resolved against the container.
        val view = inflater.inflate(R.layout.fragment_pay_bill, null, false)
        // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
        val root = view as CoordinatorLayout
        // missingId records which check failed. It starts as fragmentContainer and switches to
        // stepperContainer once that container is found, so the exception names the view that was
        // absent.
        var missingId = R.id.fragmentContainer
        if ((ViewFinder.findChildView(view, R.id.fragmentContainer) as FrameLayout?) != null) {
            missingId = R.id.stepperContainer
            val stepperView = ViewFinder.findChildView<View>(view, R.id.stepperContainer)
            if (stepperView != null) {
                val stepperBinding = StepperLayoutBinding.bind(stepperView)
                binding = FragmentEnrollBinding(root, stepperBinding, 1)
                return root
            }
        }
        // getResourceName returns "package:id/name", so the message ends with, e.g.,
        // ":id/stepperContainer".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stepper is set up for three states, matching onNext steps 0 to 2, and this happens
        // before the first onNext updates it.
        UiHelper.setupStepper(view, Level2.THREE, childFragmentManager)
        onNext()
    }

    /**
     * Each call increments step, resyncs the amounts, adds the fragment for the new step, then
     * updates the stepper. A step above 2 adds nothing but still updates the stepper.
     */
    override fun onNext() {
        step++
        syncAmounts()
        when (step) {
            0 -> {
                AppUtils.addFragment(
                    childFragmentManager, R.id.fragmentContainer, PrePayBillStepOneFragment().apply {
                        // Each child step gets a fresh Bundle holding all of this fragment's
                        // arguments; if there are no arguments, the Bundle is empty.
                        arguments = Bundle().apply {
                            this@PayBillFragment.arguments?.let { putAll(it) }
                        }
                    }, "PreLoginPayBillStepOne", false, false
                )
            }
            1 -> {
                AppUtils.addFragment(
                    childFragmentManager, R.id.fragmentContainer, PreLoginMakePaymentFragment().apply {
                        arguments = Bundle().apply {
                            this@PayBillFragment.arguments?.let { putAll(it) }
                        }
                    }, "PreLoginMakePaymentFragment", true, true
                )
            }
            2 -> {
                // The review rows are built in a fixed order: account number, service address,
                // amount, fee, total and pay date, then at most one payment-method row.
                val reviewItems = ArrayList<PreLoginBillReviewItem>().apply {
                    add(
                        PreLoginBillReviewItem(
                            1,
                            getString(R.string.scm_my_account),
                            LabelHelper.getResourceLabel(R.string.ML_OTP_txt_AcctNo),
                            payBill.status?.accountNumber ?: ""
                        )
                    )
                    // This row's subtitle combines the account number and the service address in
                    // brackets; a null status gives an empty string for both parts.
                    add(
                        PreLoginBillReviewItem(
                            1,
                            getString(R.string.scm_my_account),
                            LabelHelper.getResourceLabel(R.string.ML_SERVICE_ADDRESS),
                            CommonUtils.concat4(
                                payBill.status?.accountNumber ?: "",
                                " (",
                                payBill.status?.serviceAddress ?: "",
                                ")"
                            )
                        )
                    )
                    // isPrepaid (billType 0) chooses between the recharge label and the
                    // bill-amount label.
                    add(
                        PreLoginBillReviewItem(
                            1,
                            getString(R.string.scm_dollar),
                            if (isPrepaid()) LabelHelper.getResourceLabel(R.string.ML_PrepayBill_Msg_AmountRecharge)
                            else LabelHelper.getResourceLabel(R.string.ML_BILLING_Lbl_BillAmount),
                            UiHelper.formatNumber(
                                2, payBill.amount
                            )
                        )
                    )
                    add(
                        PreLoginBillReviewItem(
                            1,
                            getString(R.string.scm_calendar),
                            LabelHelper.getResourceLabel(R.string.ML_BILLING_Lbl_TransactionFee),
                            // No fee value is set, so a prepaid fee parses to the default.
                            UiHelper.formatNumber(
                                2, if (isPrepaid()) (null as String?).parseDoubleOrDefault(0.0) else 0.0
                            )
                        )
                    )
                    add(
                        PreLoginBillReviewItem(
                            1,
                            getString(R.string.scm_dollar),
                            LabelHelper.getResourceLabel(R.string.ML_BillingHistory_GridTransactionAmount),
                            UiHelper.formatNumber(
                                2,
                                totalAmount
                            )
                        )
                    )
                    // The date is formatted with the app's date pattern; a null date leaves an
                    // empty subtitle.
                    add(
                        PreLoginBillReviewItem(
                            1,
                            getString(R.string.scm_calendar),
                            LabelHelper.getResourceLabel(R.string.ML_Billing_lbl_PayDate),
                            payBill.date?.let { formatWithPatternUs(AppUtils.getDateFormatPattern(), it) } ?: ""
                        )
                    )
                    // trimOrEmpty turns a null provider or display name into an empty string.
                    val providerName = payBill.provider?.getDisplayName().trimOrEmpty()
                    // CARD and BANK each add one row. Any other method adds a row only for a
                    // wallet provider, showing its type name and wallet email. A null provider
                    // adds none.
                    if (payBill.provider?.paymentMethod == "CARD") {
                        add(
                            PreLoginBillReviewItem(
                                1,
                                getString(R.string.scm_payment_method_bank),
                                LabelHelper.getResourceLabel(R.string.ML_card),
                                providerName
                            )
                        )
                    } else if (payBill.provider?.paymentMethod == "BANK") {
                        add(
                            PreLoginBillReviewItem(
                                1,
                                getString(R.string.scm_payment_method_bank),
                                LabelHelper.getResourceLabel(R.string.ml_account_lbl_bankacount),
                                providerName
                            )
                        )
                    } else {
                        payBill.provider?.let {
                            if (payBill.provider?.isWalletType() == true) {
                                add(
                                    PreLoginBillReviewItem(
                                        1,
                                        getString(R.string.scm_payment_method_bank),
                                        payBill.provider?.getPaymentTypeName().trimOrEmpty(),
                                        payBill.provider?.walletEmail.trimOrEmpty()
                                    )
                                )
                            }
                        }
                    }
                }
                AppUtils.addFragment(
                    childFragmentManager, R.id.fragmentContainer, ReviewPreLoginBillDetailsFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("pay bill data", payBill)
                            putString("com.pelnelio.scm.REVIEW_TYPE", "PAY_BILL_PRELOGIN")
                            // Each review item becomes one JSON object in list order, so the
                            // review screen gets the rows as one JSON string in the same sequence.
                            val jsonArray = JSONArray()
                            for (item in reviewItems) {
                                val jsonObject = JSONObject()
                                jsonObject.put("view_type", item.viewType)
                                jsonObject.put("icon", item.icon)
                                jsonObject.put("title", item.title)
                                jsonObject.put("sub_title", item.subTitle)
                                jsonArray.put(jsonObject)
                            }
                            putString("com.pelnelio.scm.REVIEW_ITEMS", jsonArray.toString())
                        }
                    }, "PreLoginBillReviewDetailsFragment", true, true
                )
            }
            else -> {}
        }
        // The stepper is updated after every onNext, including calls that added no fragment.
        updateStepper()
    }

    /**
     * Because only the else branch runs, both fields mirror payBill.amount. For example, an amount
     * of 80.0 gives totalAmount 80.0 and billAmount 80.0.
     */
    fun syncAmounts() {
        payBill.run {
            // The fee flag and fee value are never set, so only the else branch runs.
            if ((null as String?) == "true") {
                totalAmount = (null as String?).parseDoubleOrDefault(0.0) + amount
                billAmount = amount
            } else {
                totalAmount = amount
                billAmount = totalAmount
            }
        }
    }

    private fun updateStepper() {
        // The step index becomes a one-based state: step 0 shows state 1 and step 2 shows state 3.
        binding.stepperBinding.correlationId.currentStateNumber = (step + 1).toStatusEnum()
    }

    override fun getStepperData(): Any {
        // Returns the shared payBill reference, so a caller's changes to it are seen here.
        return payBill
    }

    /**
     * Builds the rows for a payment that has a charge. Unlike the onNext review list, the prepaid
     * label depends on SessionManager, the amount carries the currency prefix, the fee is always a
     * formatted 0.0, a transaction-ID row is added, and the wallet row shows the provider display
     * name.
     */
    fun buildReviewItems(charge: Charge): ArrayList<ReviewItem> = ArrayList<ReviewItem>().apply {
        add(
            ReviewItem(
                icon = getString(R.string.scm_my_account),
                title = LabelHelper.getResourceLabel(R.string.ML_OTP_txt_AcctNo),
                subTitle = payBill.status?.accountNumber.toString(),
            )
        )
        add(
            ReviewItem(
                icon = getString(R.string.scm_my_account),
                title = LabelHelper.getResourceLabel(R.string.ML_SERVICE_ADDRESS),
                subTitle = payBill.status?.serviceAddress.trimOrEmpty(),
            )
        )
        add(
            ReviewItem(
                icon = getString(R.string.scm_calendar),
                title = if (SessionManager.isPrepaidAccount()) LabelHelper.getResourceLabel(R.string.ML_PrepayBill_Msg_AmountRecharge)
                else LabelHelper.getResourceLabel(R.string.ML_BILLING_Lbl_BillAmount),
                subTitle = AppUtils.getCurrencyFormat() + formatDouble(2, payBill.amount),
            )
        )
        add(
            ReviewItem(
                icon = getString(R.string.scm_calendar),
                title = LabelHelper.getResourceLabel(R.string.ML_BILLING_Lbl_TransactionFee),
                subTitle = UiHelper.formatNumber(2, 0.0),
            )
        )
        add(
            ReviewItem(
                icon = getString(R.string.scm_dollar),
                title = LabelHelper.getResourceLabel(R.string.ML_BillingHistory_GridTransactionAmount),
                subTitle = UiHelper.formatNumber(2, totalAmount),
            )
        )
        add(
            ReviewItem(
                icon = getString(R.string.scm_dollar),
                title = LabelHelper.getResourceLabel(R.string.ML_Billing_Lbl_TransactionID),
                subTitle = if (payBill.date != null) charge.unit else "",
            )
        )
        val providerName = payBill.provider?.getDisplayName().trimOrEmpty()
        if (payBill.provider?.paymentMethod == "CARD") {
            add(
                ReviewItem(
                    icon = getString(R.string.scm_payment_method_bank),
                    title = LabelHelper.getResourceLabel(R.string.ML_card),
                    subTitle = providerName,
                )
            )
        } else if (payBill.provider?.paymentMethod == "BANK") {
            add(
                ReviewItem(
                    icon = getString(R.string.scm_payment_method_bank),
                    title = LabelHelper.getResourceLabel(R.string.ml_account_lbl_bankacount),
                    subTitle = providerName,
                )
            )
        } else {
            payBill.provider?.let {
                if (payBill.provider?.isWalletType() == true) {
                    add(
                        ReviewItem(
                            icon = getString(R.string.scm_payment_method_bank),
                            title = payBill.provider?.getPaymentTypeName().trimOrEmpty(),
                            subTitle = providerName,
                        )
                    )
                }
            }
        }
    }

    override fun onCancel() {
        // The amounts are resynced before stepping back, so the earlier step sees current totals.
        syncAmounts()
        popStep()
    }

    private fun popStep() {
        // step is decremented before the back-stack check, so it drops even when goBack leaves the
        // whole flow.
        step--
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            updateStepper()
        } else goBack()
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only after the first step. For example, at step 1 popStep moves to step
        // 0 and returns true; at step 0 it returns false so the host handles Back.
        return if (step > 0) {
            popStep()
            true
        } else false
    }

    /**
     * A null status counts as not prepaid, because null == 0 is false.
     */
    private fun isPrepaid() = payBill.status?.billType == 0
}

/**
 * Shows this failure on the failure screen, over [fragmentManager]: the failure icon and colour,
 * the failure label and the error's message.
 */
private fun ErrorDetails.show(fragmentManager: FragmentManager) {
    val info = SuccessInfoBuilder()
    info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
    // The colour is resolved through the application context, so this extension needs no fragment
    // or activity.
    info.statusColor = GlobalAccess.appContext.getColor(R.color.scm_failure_color)
    info.hasStatusColor = true
    info.transactionStatusLabel = LabelHelper.getResourceLabel(R.string.ML_FAILURE)
    info.transactionMessage = message
    SuccessFragment.show(fragmentManager, info.toBundle())
}
