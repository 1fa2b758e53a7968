/*
 * Runs a two-step paperless billing enrolment inside a stepper. Step 1 shows
 * ContactDetailsFragment, onNext moves to step 2 with a review fragment, and onSuccess shows the
 * success screen. currentStep and the child back stack move together: forward in onNext and back
 * in goBack5. After each change, updateStepper shows currentStep on the stepper widget. reviewInfo
 * is the shared object returned by getStepperData and read by buildReviewItems for both the review
 * and success screens.
 */
package app.demandresponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import account.edit.ActionListener
import api.response.ResponseHandler
import app.billing.textpay.ActionDispatcher
import app.billing5.AppHelper
import app.billing5.BillingFormatter
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.efficiency.report.CampaignMapper
import app.efficiency.report.TitledText
import app.layout.FragmentEnrollBinding
import navigation.BackPressHandler
import app.stepper.ChangePageCallback
import app.success.SuccessInfoBuilder
import app.ui.BaseFragment
import app.ui.StepperHost
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui2.Level2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.success.model.ReviewItem
import support.AppHelpers

class PaperlessBillingFragment2 : BaseFragment(), ChangePageCallback, ActionListener,
    BackPressHandler, StepperHost {
    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            title = getLocalizedString(R.string.ML_Enroll_Paperless_billing)
        )
    }

    /**
     * Starts at 1 for the contact step. Only onNext raises it, and only goBack5 lowers it.
     */
    var currentStep = 1
    private var binding: FragmentEnrollBinding? = null
    /**
     * Starts with an empty label and text. buildReviewItems shows label as the email and text as
     * the mobile number.
     */
    private val reviewInfo = TitledText().apply {
        label = ""
        text = ""
    }

    override fun initViewModel() {
        ViewModelProvider(this)[ResponseHandler::class.java]
    }

    override fun observeViewModel() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // updateStepper reads this binding with !!, so it must run only while the view exists.
        binding = FragmentEnrollBinding.inflate(inflater, container)
        return binding?.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stepper is set up before the first child is added, and updateStepper then marks step
        // 1.
        UiHelper.setupStepper(view, Level2.TWO, childFragmentManager)
        val accountFragment = ContactDetailsFragment().apply {
            arguments = Bundle()
        }
        // The first step is added with both flags false, while the review step uses true. goBack5
        // treats an empty child back stack as being on the first step.
        AppUtils.addFragment(
            childFragmentManager,
            R.id.fragmentContainer,
            accountFragment,
            "EnrollPaperlessBillingStepOneFragment",
            false,
            false
        )
        updateStepper()
    }

    /**
     * When the child back stack has entries, pops one and steps back; otherwise closes the whole
     * activity. For example, at step 2 with one entry, it pops to the contact step and sets
     * currentStep to 1.
     */
    private fun goBack5() {
        if (childFragmentManager.backStackEntryCount > 0) {
            currentStep--
            childFragmentManager.popBackStack()
            updateStepper()
        } else {
            activity?.finish()
        }
    }

    /**
     * Handles back only past step 1. At step 1 it returns false so the host handles back.
     */
    override fun onBackPressed(): Boolean {
        if (currentStep > 1) {
            goBack5()
            return true
        }
        return false
    }

    /**
     * The review screen receives items built from reviewInfo's current label and text.
     */
    override fun onNext() {
        currentStep++
        val reviewFragment = AppHelpers.newReviewFragment(
            reviewType = "ENROLL_TEXT_TO_PAY",
            reviewItems = buildReviewItems()
        )
        AppUtils.addFragment(
            childFragmentManager,
            R.id.fragmentContainer,
            reviewFragment,
            "ReviewDetailsFragment",
            true,
            true
        )

        updateStepper()
    }

    /**
     * Cancel and failure both step back through goBack5, so at step 1 they close the activity.
     */
    override fun onCancel() {
        goBack5()
    }

    /**
     * Runs only while a context is attached. The confirmation number is a fixed string, and
     * ActionDispatcher in mode 1 receives the success screen's action.
     */
    override fun onSuccess() {
        context?.let {
            val successInfo = SuccessInfoBuilder().apply {
                items = buildReviewItems()
                transactionId = "Confirmation#: 0000888"
                transactionStatusLabel = getLocalizedString(R.string.ML_SUCCESS)
                transactionMessage = getLocalizedString(R.string.ML_PaperlessEnrollSuccessMessage)
            }
            val bundle = successInfo.toBundle()
            CampaignMapper.showSuccessScreen(childFragmentManager, bundle, ActionDispatcher(this, 1))
        }
    }

    override fun onFailure() {
        goBack5()
    }

    /**
     * Opens the privacy policy URL under the terms label. With no utility data, the URL is an
     * empty string.
     */
    override fun onComplete() {
        val termsTitle = LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
        val termsUrl = UtilityDataProvider.getUtilityData()?.privacyPolicy ?: ""
        AppHelper.openBrowser(
            context = requireContext(),
            webUrl = termsUrl,
            title = termsTitle
        )
    }

    override fun getStepperData(): Any {
        return reviewInfo
    }

    private fun buildReviewItems(): ArrayList<ReviewItem> {
        return arrayListOf(
            ReviewItem(
                icon = getString(R.string.scm_mail),
                title = LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_Txt_EmailId),
                subTitle = reviewInfo.label
            ),
            ReviewItem(
                icon = getString(R.string.scm_phone),
                title = LabelHelper.getResourceLabel(R.string.ML_MobileNumber),
                subTitle = reviewInfo.text
            )
        )
    }

    /**
     * currentStep is converted by BillingFormatter.toStatusEnum before it is set on the stepper.
     */
    private fun updateStepper() {
        binding!!.stepperBinding.stepper.setCurrentStateNumber(
            BillingFormatter.toStatusEnum(currentStep)
        )
    }
}
