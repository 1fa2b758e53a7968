/*
 * Fragment that shows an email address and a mobile number in two title rows above a button bar.
 * onCreateView builds the view binding by hand, onViewCreated fills labels, values and click
 * handlers, and onDestroyView drops the binding, so every method that dereferences binding must
 * run between those two calls. The email and mobile fields start empty and are rendered by
 * updateDisplayValues, which shows a value when present and a hint otherwise. onAttach copies
 * changePageCallback and stepperData into fields before any view exists.
 */
package app.demandresponse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.stepper.PaymentStepView
import app.stepper.ChangePageCallback
import app.cache.sync.LabelHelper
import app.efficiency.report.TitledText
import app.layout.TitleRowBinding
import app.ui.util.isValidText
import app.ui.util.setForegroundHighlight
import api.response.ResponseHandler
import app.layout.ButtonBarBinding
import app.binding.FragmentEnrollPaperlessBillingStepOneBinding
import androidx.lifecycle.ViewModelProvider

class ContactDetailsFragment : BaseFragment(), PaymentStepView {

    /**
     * Set in onCreateView and cleared in onDestroyView; the !! reads below throw if they run
     * outside that window.
     */
    var binding: FragmentEnrollPaperlessBillingStepOneBinding? = null
    var callbacks: ChangePageCallback? = null
    var navigator: TitledText? = null
    var email = ""
    var mobile = ""

    override fun getScreenTitle(): String =
            getLocalizedString(R.string.ML_Contact_Details)

    override fun getToolbarConfig(): ToolbarConfig? = null

    fun onLoadData() { /* no-op */ }

    override fun initViewModel() {
        ViewModelProvider(this).get(ResponseHandler::class.java)
    }

    /**
     * A mobile number with valid text is masked with a ten-character pattern; otherwise that
     * pattern is only set as a hint, so existing text is left as it was. A missing email falls
     * back to a localized hint in the same way.
     */
    fun updateDisplayValues() {
        val b = binding!!

        if (mobile.isValidText()) {
            b.mobileDetail.subtitleText.text = UiHelper.applyMaskedSpannable(mobile, "##########")
        } else {
            b.mobileDetail.subtitleText.hint = "##########"
        }

        if (email.isValidText()) {
            b.emailDetail.subtitleText.text = email
        } else {
            b.emailDetail.subtitleText.hint = LabelHelper.getResourceLabel(R.string.ML_Enter_Email_Address)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = changePageCallback
        val data = stepperData
        // only a TitledText (or null) replaces the current navigator
        if (data is TitledText?) {
            navigator = data
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up by ID. A missing one throws NullPointerException naming
        // the resource, and a root that is not a ScrollView fails the cast.
        val view = inflater.inflate(R.layout.fragment_enroll_paperless_billing_step_one, container, false)
        var rbId: Int = R.id.clEmailDetail
        val clEmailDetail = ViewFinder.findChildViewById<View>(view, rbId)
        if (clEmailDetail == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rbId))
        } else {
            val rbEmailDetail = TitleRowBinding.bindSubtitle(clEmailDetail)
            rbId = R.id.clMobileDetail
            val clMobileDetail = ViewFinder.findChildViewById<View>(view, rbId)
            if (clMobileDetail == null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rbId))
            } else {
                val rbMobileDetail = TitleRowBinding.bindSubtitle(clMobileDetail)
                val rootSv = view as ScrollView
                rbId = R.id.llButtonLayout
                val llButtonLayout = ViewFinder.findChildViewById<View>(view, rbId)
                if (llButtonLayout == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(rbId))
                } else {
                    // The ScrollView root fills two constructor slots, and the finished binding is
                    // stored before its root is returned.
                    return FragmentEnrollPaperlessBillingStepOneBinding(
                        rootSv, rbEmailDetail, rbMobileDetail, rootSv,
                        ButtonBarBinding.bind(llButtonLayout), 14
                    ).also { binding = it }.root
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here keeps no view references alive after the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!

        // highlight de los title-rows
        b.emailDetail.rootLayout.setForegroundHighlight()
        b.mobileDetail.rootLayout.setForegroundHighlight()

        (b.buttonLayout.btnSubmit as? SCMButton)?.setMLKey(R.string.ML_UserRegistration_Btn_Next)

        b.emailDetail.labelText.text = LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_Txt_EmailId)
        b.mobileDetail.labelText.text = LabelHelper.getResourceLabel(R.string.ML_MobileNumber)

        updateDisplayValues()

        // Four listeners share this fragment and differ only by index: 0 for submit, 1 for cancel,
        // 2 for the email row and 3 for the mobile row.
        val clickListener = AccountFieldClickListener(this, 0)
        b.buttonLayout.btnSubmit.setOnClickListener(clickListener)
        b.buttonLayout.btnCancel.setOnClickListener(AccountFieldClickListener(this, 1))
        b.emailDetail.rootLayout.setOnClickListener(AccountFieldClickListener(this, 2))
        b.mobileDetail.rootLayout.setOnClickListener(AccountFieldClickListener(this, 3))

        updateDisplayValues()
    }
}
