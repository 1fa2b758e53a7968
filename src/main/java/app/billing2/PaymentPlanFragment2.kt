/*
 * Runs a three-step payment plan flow inside a child fragment container. Step one is the plan
 * form, step two reviews the instalments and step three picks the payment method. currentStep and
 * currentFragment are the shared state. goToNextStep raises the step and adds the matching child,
 * while goBack3 pops the child back stack and lowers it. Both end in updateHeader, which refreshes
 * the step title, description and stepper indicator. After recreation the step is recomputed from
 * the back stack depth, and at step one onBackPressed returns false.
 */
package app.billing2

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing.Envelope
import app.billing3.PaymentPlanViewModel
import app.billing5.BillingFormatter
import navigation.BackPressHandler
import app.stepper.ChangePageCallback
import app.stepper.PaymentStepView
import com.google.gson.Gson
import app.layout.FragmentEnrollBinding
import app.ui.BaseFragment
import app.ui.StepperHost
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.reformatDate
import app.ui.util.show
import app.ui2.Level2
import account.edit.ReviewCallback
import account.edit.ReviewPaymentPlanDetailsFragment
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.success.model.ReviewItem
import androidx.lifecycle.ViewModelProvider

class PaymentPlanFragment2 : BaseFragment(), ChangePageCallback, ReviewCallback, BackPressHandler,
    StepperHost {
    /**
     * The step number starts at 1 and matches the when branches in goToNextStep and updateHeader.
     */
    private var currentStep = 1
    private var currentFragment: BaseFragment? = null
    /**
     * Shared through getStepperData; step two reads its body instalments and its text.
     */
    private val paymentPlan = Envelope()
    private lateinit var binding: FragmentEnrollBinding

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack("Payment Plan")

    override fun initViewModel() {
        val viewModelOf = ViewModelProvider(this).get(PaymentPlanViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEnrollBinding.inflate(inflater)
        return binding.coordinatorRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        UiHelper.setupStepper(view, Level2.THREE, childFragmentManager)
        // Only a fresh start adds step one, because after recreation the child fragment manager
        // already holds the children.
        if (savedInstanceState == null) {
            showStepOne()
        } else {
            // Step one is added without a back stack entry, so depth plus one gives the step: two
            // entries mean step 3.
            currentStep = childFragmentManager.backStackEntryCount + 1
            currentFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer) as? BaseFragment
            updateHeader()
        }
    }

    override fun onBackRequested() {
        goBack3()
    }

    override fun onCancel() = onBackRequested()

    override fun onNext() = goToNextStep()

    override fun onResume3() {

    }

    /**
     * Added with both flags false, unlike the later steps, which pass true; its Bundle carries no
     * values.
     */
    private fun showStepOne() {
        val fragment = PaymentPlanStepOneFragment()
        AppUtils.addFragment(
            childFragmentManager, R.id.fragmentContainer,
            fragment.apply {
                arguments = Bundle()
            },
            "EnrollPaymentPlanStepOneFragment",
            false,
            false
        )
        currentFragment = fragment
        updateHeader()
    }

    /**
     * If the child back stack has entries, it pops one, decrements the step and re-reads the
     * visible child. With no entries it leaves the whole screen through goBack.
     */
    private fun goBack3() {
        if (childFragmentManager.backStackEntryCount > 0) {
            currentStep--
            childFragmentManager.popBackStackImmediate()
            currentFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer) as? BaseFragment
            updateHeader()
        } else {
            goBack()
        }
    }

    /**
     * The step is raised before the branch is chosen, so a call at step 1 shows step 2. A value
     * past 3 adds no fragment but still refreshes the header.
     */
    override fun goToNextStep() {
        currentStep++
        when (currentStep) {
            1 -> showStepOne()
            2 -> {
                // Each instalment becomes one ReviewItem labelled by its 1-based position. Its
                // number follows the currency prefix, and its name is reformatted from yyyy-MM-dd
                // to dd/MM/yyyy. Missing instalments give an empty list.
                val reviewItems =
                    paymentPlan.body?.instalments?.mapIndexed { index, contact2 ->
                        ReviewItem(
                            getString(R.string.scm_payment_method_bank),
                            "Instalment ${index + 1}",
                            "${AppUtils.getCurrencyFormat()}${contact2.number} due on ${
                                reformatDate(
                                    contact2.name,
                                    "yyyy-MM-dd",
                                    "dd/MM/yyyy",
                                    false
                                )
                            }"
                        )
                    } ?: arrayListOf()

                val amount = paymentPlan.text
                val fragment = ReviewPaymentPlanDetailsFragment()
                fragment.arguments = Bundle().apply {
                    // The items travel as a JSON string, so the review fragment has to decode the
                    // same ReviewItem shape.
                    putString("com.pelnelio.scm.REVIEW_ITEMS", Gson().toJson(reviewItems))
                    putString("com.pelnelio.scm.KEY_AMOUNT", amount)
                }
                AppUtils.addFragment(
                    childFragmentManager, R.id.fragmentContainer,
                    fragment,
                    "ReviewPaymentPlanDetailsFragment",
                    true,
                    true
                )
                currentFragment = fragment
            }
            3 -> {
                val fragment = PaymentMethodStepFragment()
                AppUtils.addFragment(
                    childFragmentManager, R.id.fragmentContainer,
                    fragment.apply {
                        arguments = Bundle()
                    },
                    "ReviewPaymentPlanDetailsFragment",
                    true,
                    true
                )
                currentFragment = fragment
            }
        }
        updateHeader()
    }

    /**
     * The title is rewritten only when the current child implements PaymentStepView; otherwise the
     * previous title stays.
     */
    private fun updateHeader() {
        binding.stepperBinding.apply {
            root.setBackgroundColor(Color.WHITE)
            if (currentFragment is PaymentStepView) {
                headers.text = "${getLocalizedString(R.string.ML_Step)} $currentStep: ${
                    (currentFragment as PaymentStepView).getScreenTitle()
                }"
            }
            uri.text = when (currentStep) {
                1 -> "Complete the details below so we can set up a payment plan that suits your needs."
                2 -> "We’ve worked out your payment plan schedule. Review the amounts below and don’t forget to add the instalment dates (and reminders) to your calendar."

                3 -> {
                    val textContent: String =
                        "Paying by direct debit saves time and hassle. Payments are taken from the bank account or credit card you nominate on the instalment dates outlined in your plan details. You can also choose to pay manually online."

                    // The span runs from the closing phrase to the end of the text. If indexOf
                    // returned -1, setSpan would throw, and the catch leaves the text shown
                    // without a link.
                    SpannableString(textContent).apply {
                        try {
                            // Link runs from the closing phrase to the end of the text
                            val startIndex = textContent.indexOf("pay manually online.")
                            setSpan(
                                PayBillLinkSpan(this@PaymentPlanFragment2),
                                startIndex,
                                textContent.length,
                                0
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Without LinkMovementMethod, the clickable span would not respond to
                        // taps.
                        binding.stepperBinding.uri.movementMethod = LinkMovementMethod.getInstance()
                    }

                }

                else -> ""
            }

            show(headers)
            // BillingFormatter.toStatusEnum maps the numeric step to the stepper's state value.
            scmStepper.setCurrentStateNumber(BillingFormatter.toStatusEnum(currentStep))
        }
    }

    /**
     * Returns false at step one so the host handles back; at later steps it consumes the press
     * after stepping back inside the flow.
     */
    override fun onBackPressed(): Boolean {
        return if (currentStep > 1) {
            goBack3()
            true
        } else false

    }

    override fun getStepperData(): Any {
        return paymentPlan
    }

}
