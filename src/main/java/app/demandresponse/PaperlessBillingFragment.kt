/*
 * Shows paperless billing enrollment details. onCreateView resolves the coordinator root, the
 * enrolled section with its nested rows and card, the unenrolled section and a progress bar,
 * throwing if any id is missing. It groups them into one binding that is kept until onDestroyView.
 * onViewCreated fills localized labels, applies a foreground highlight to three views and attaches
 * two PaperlessToggleListener instances told apart by index. It then shows the progress bar and
 * schedules a runnable on it two seconds later.
 */
package app.demandresponse

import bindings.ConstraintLayoutBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.response.ResponseHandler
import app.cache.sync.LabelHelper
import app.layout.EnrollCardBinding
import app.layout.TitleRowBinding
import app.layout.WeatherOptionsBinding
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMTextView
import http.HttpRequestImpl

class PaperlessBillingFragment : BaseFragment() {
    /**
     * Set only between onCreateView and onDestroyView; onViewCreated dereferences it with !!.
     */
    var binding: HttpRequestImpl? = null

    override fun observeViewModel() {
    }

    override fun initViewModel() {
        ViewModelProvider(this).get(ResponseHandler::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root must be a CoordinatorLayout, as the cast on the next line requires.
        val view = inflater.inflate(R.layout.fragment_paperless_billing, container, false)
        val coordinatorLayout = view as CoordinatorLayout
        // The rows below are looked up with the enrolled section as parent instead of the root
        // view.
        val enrolledView = requireChildView(view, R.id.layoutPaperlessEnrolled)
        val emailDetail = TitleRowBinding.bindSubtitle(requireChildView(enrolledView, R.id.clEmailDetail))
        val mobileDetail = TitleRowBinding.bindSubtitle(requireChildView(enrolledView, R.id.clMobileDetail))
        // Title and subtitle are looked up with this row, not the enrolled section, as parent.
        val nextPaymentView = requireChildView(enrolledView, R.id.clNextPaymentDetail)
        val lblTitle = requireChildView(nextPaymentView, R.id.lblTitle) as SCMTextView
        val tvSubTitle = requireChildView(nextPaymentView, R.id.tvSubTitle) as SCMTextView
        val nextPaymentDetail = EnrollCardBinding(nextPaymentView as ConstraintLayout, lblTitle, tvSubTitle, 0)
        val enrollmentCard = requireChildView(enrolledView, R.id.cvEnrollmentDetail) as CardView
        val enrolledLayout = enrolledView as LinearLayout
        val lastPaymentDate = requireChildView(enrolledView, R.id.tvLastPaymentDate) as SCMTextView
        val unEnroll = requireChildView(enrolledView, R.id.tvUnEnroll) as SCMTextView
        val enrolled = android.support.v4.media.MapTypeSheetBinding(
            enrolledLayout,
            emailDetail,
            mobileDetail,
            nextPaymentDetail,
            enrollmentCard,
            enrolledLayout,
            lastPaymentDate,
            unEnroll,
            18
        )
        // The unenrolled section is bound in one call, unlike the enrolled section, which is
        // assembled view by view.
        val unenrolled = ConstraintLayoutBinding.bind(requireChildView(view, R.id.layoutUnenrolled))
        val progressBar = requireChildView(view, R.id.progressBar) as SCMProgressBar
        val newBinding = HttpRequestImpl(coordinatorLayout, coordinatorLayout, enrolled, unenrolled, progressBar, 15)
        binding = newBinding
        // The returned root is the same coordinator that was passed twice to the binding.
        return newBinding.coordinatorLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Labels and listeners are set first. The progress bar is shown last, and the runnable is
        // queued on its handler to run 2000 ms after this point.
        binding!!.run {
            (url as ConstraintLayoutBinding).run {
                // Fills the unenrolled card with an icon glyph string, the localized title and a
                // fixed description.
                iconView.text = UiHelper.getString2(R.string.scm_history)
                titleText.text = LabelHelper.getResourceLabel(R.string.ML_SETTING_Lbl_Paperless_Bill)
                titleDescText.text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam."
            }
            (correlationId as android.support.v4.media.MapTypeSheetBinding).run {
                (c as TitleRowBinding).labelText.text = LabelHelper.getResourceLabel(R.string.ML_SETTING_Lbl_Email)
                (d as TitleRowBinding).labelText.text = LabelHelper.getResourceLabel(R.string.ML_MobileNumber)
                ((e as EnrollCardBinding).keyValue as SCMTextView).text =
                    LabelHelper.getResourceLabel(R.string.ML_BillHistory_BillDate)
                (c as TitleRowBinding).rootLayout.setForegroundHighlight()
                (d as TitleRowBinding).rootLayout.setForegroundHighlight()
                (i as SCMTextView).setForegroundHighlight()
            }
            (url as ConstraintLayoutBinding).enrollButton.setOnClickListener(
                PaperlessToggleListener(this@PaperlessBillingFragment, 0)
            )
            ((correlationId as android.support.v4.media.MapTypeSheetBinding).i as SCMTextView).setOnClickListener(
                PaperlessToggleListener(this@PaperlessBillingFragment, 1)
            )
            (headers as SCMProgressBar).show()
            (headers as SCMProgressBar).postDelayed(androidx.activity.TaskRunnable(this, 23), 2000L)
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        // Supplies a toolbar with a back button only when the fragment is shown on its own; when
        // it is nested in a parent fragment it returns null.
        return if (parentFragment == null) {
            createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_SETTING_Lbl_Paperless_Bill))
        } else {
            null
        }
    }

    // Looks up a required child view and fails with the view id name when it is missing.
    private fun requireChildView(parent: View, id: Int): View {
        return ViewFinder.findChildViewById(parent, id)
            ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
    }

    companion object {
        val DEFAULT_STATE = 0
    }
}
