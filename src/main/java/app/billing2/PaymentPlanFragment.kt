/*
 * Shows a payment plan screen with an enrolled section, listing instalments with a cancel button,
 * and an unenrolled card with an apply button. onCreateView builds every required child view into
 * a ViewBindingHolder, and onViewCreated fills the card text, sets up the instalment list and
 * wires the buttons to the view model. Observers on the view model rebuild the instalment list
 * when a plan arrives. They also show the cancellation message or error in an alert, dismissing
 * the progress indicator first each time.
 */
package app.billing2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.Invoices
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import adapterdelegates.PaymentPlanModuleData
import api.base.ErrorDetails
import app.billing3.PaymentPlanViewModel
import app.cache.sync.LabelHelper
import app.decor.SpacingDecoration
import bindings.CalendarBinding
import app.layout.EnrollCardBinding
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMTextView
import http.ViewBindingHolder

/**
 * binding is lateinit and set in onCreateView, so onViewCreated and the observer lambdas must only
 * run after the view exists.
 */
class PaymentPlanFragment : BaseFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var binding: ViewBindingHolder
    private var iconView: IconTextView? = null
    private var titleView: TextView? = null
    var descriptionView: TextView? = null
    /**
     * Holds the latest plan from customerPaymentPlan; null until the first one arrives.
     */
    var installmentAdapter: Invoices? = null
    private lateinit var viewModel: PaymentPlanViewModel

    override fun getToolbarConfig(): ToolbarConfig? {
        // Only a top-level fragment gets its own toolbar with a back button; as a child it returns
        // null and adds no toolbar of its own.
        if (this.parentFragment == null) {
            return createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_Billing_RecurringBill_Title))
        }
        return null
    }

    /**
     * Reapplies the toolbar on each resume.
     */
    override fun onPostResume() {
        applyToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the container's layout params are not used for the
        // root.
        val view = inflater.inflate(R.layout.fragment_payment_plan, null, false)
        // The layout's root must be a CoordinatorLayout, or this cast throws.
        val layout = view as CoordinatorLayout

        // Error for a child view that the inflated layout does not contain
        fun missingView(parent: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Each required child is looked up in turn; the first one missing throws with its resource
        // name, so a partly filled binding is never built.
        val enrolledView = ViewFinder.findChildViewById<View>(view, R.id.enrolled)
            ?: throw missingView(view, R.id.enrolled)
        val btnCancel = ViewFinder.findChildViewById(enrolledView, R.id.btnCancel) as SCMButton?
            ?: throw missingView(enrolledView, R.id.btnCancel)
        // The enrolled view is itself the scroll view and is passed to CalendarBinding in two
        // positions.
        val scrollView = enrolledView as NestedScrollView
        val rcvInstallments = ViewFinder.findChildViewById(enrolledView, R.id.rcvInstallments) as RecyclerView?
            ?: throw missingView(enrolledView, R.id.rcvInstallments)
        val tncAgreement = ViewFinder.findChildViewById(enrolledView, R.id.tncAgreement) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tncAgreement)
        val tncContainer = ViewFinder.findChildViewById(enrolledView, R.id.tncContainer) as LinearLayout?
            ?: throw missingView(enrolledView, R.id.tncContainer)
        val tvAmount = ViewFinder.findChildViewById(enrolledView, R.id.tvAmount) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tvAmount)
        val tvCreatedOn = ViewFinder.findChildViewById(enrolledView, R.id.tvCreatedOn) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tvCreatedOn)
        val tvPaymentFrequency = ViewFinder.findChildViewById(enrolledView, R.id.tvPaymentFrequency) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tvPaymentFrequency)
        val tvTitleDesc = ViewFinder.findChildViewById(enrolledView, R.id.tvTitleDesc) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tvTitleDesc)
        val tvTnC = ViewFinder.findChildViewById(enrolledView, R.id.tvTnC) as SCMTextView?
            ?: throw missingView(enrolledView, R.id.tvTnC)
        val enrolledBinding = CalendarBinding(
            scrollView, btnCancel, scrollView, rcvInstallments, tncAgreement, tncContainer,
            tvAmount, tvCreatedOn, tvPaymentFrequency, tvTitleDesc, tvTnC, 14
        )
        val progressBar = ViewFinder.findChildViewById(view, R.id.progressBar) as SCMProgressBar?
            ?: throw missingView(view, R.id.progressBar)
        val unenrolledView = ViewFinder.findChildViewById<View>(view, R.id.unenrolled)
            ?: throw missingView(view, R.id.unenrolled)
        val unenrolledBinding = EnrollCardBinding.bindEnroll(unenrolledView)
        binding = ViewBindingHolder(layout, layout, enrolledBinding, progressBar, unenrolledBinding, 17)
        return binding.root as View
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PaymentPlanViewModel::class.java)
    }

    override fun observeViewModel() {
        // Each new plan replaces the instalment list's adapter with a fresh one rather than
        // updating rows.
        viewModel.customerPaymentPlan.observe(this) { paymentPlan ->
            AppUtils2.dismissProgress()
            installmentAdapter = paymentPlan
            ((binding.enrolled as CalendarBinding).rcvInstallments as RecyclerView).adapter = scheduleAdapter(paymentPlan)
        }
        viewModel.cancelPaymentPlan.observe(this) { message ->
            AppUtils2.dismissProgress()
            AppUtils.showAlertDialog(message.toString(), requireActivity())
        }
        // Values here must be ErrorDetails, or the cast throws.
        viewModel.liveData.observe(this) { errorDetails ->
            AppUtils2.dismissProgress()
            AppUtils.showAlertDialog((errorDetails as ErrorDetails).message, requireActivity())
        }
    }

    /**
     * One numbered row per instalment of the plan's primary option, numbered from 1; a plan
     * without a primary option gives no rows.
     */
    private fun scheduleAdapter(plan: Invoices): RecyclerView.Adapter<*> {
        val scheduleItems = ArrayList<PaymentPlanModuleData>()
        var index = 0
        // A plan whose primary option has null schedules also falls back to an empty list.
        for (item in plan.findPrimary()?.schedules ?: ArrayList()) {
            val row = PaymentPlanModuleData()
            row.paymentPlanSchedule = item
            // Pre-increment, so three schedules become rows 1, 2 and 3.
            row.installmentNumber = ++index
            scheduleItems.add(row)
        }
        val registry = ViewTypeRegistry()
        registry.register(16, BillingDelegateAdapter(3))
        return MixedItemAdapter(scheduleItems, registry)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val enrollLayout = binding.unenrolled as EnrollCardBinding
        // The icon, title and description are looked up inside the card's content layout; any that
        // are absent stay null and their setText calls are skipped.
        iconView = enrollLayout.contentLayout.findViewById(R.id.icIcon)
        val contentLayout = enrollLayout.contentLayout
        titleView = contentLayout.findViewById(R.id.tvTitle)
        descriptionView = contentLayout.findViewById(R.id.tvTitleDesc)
        iconView?.setText(UiHelper.getString(R.string.pay_bill))
        titleView?.setText(getLocalizedString(R.string.ML_PAYMENT_PLAN))
        descriptionView?.setText(getString(R.string.payment_plan_not_enrolled_description))
        (binding.unenrolled as EnrollCardBinding).enrollButton.setText("Apply Now")
        ((binding.enrolled as CalendarBinding).btnCancel as SCMButton).setText(getLocalizedString(R.string.ML_CANCEL_PLAN))
        val infoIcon = (binding.unenrolled as EnrollCardBinding).infoIconView
        infoIcon.show()
        // A default LinearLayoutManager lists rows vertically; the adapter is attached later by
        // the plan observer.
        val manager = LinearLayoutManager(context)
        ((binding.enrolled as CalendarBinding).rcvInstallments as RecyclerView).setLayoutManager(manager)
        ((binding.enrolled as CalendarBinding).rcvInstallments as RecyclerView).addItemDecoration(SpacingDecoration(
            UiHelper.getDimensionPixels(R.dimen.margin_16dp),  1
        ))
        (binding.unenrolled as EnrollCardBinding).infoIconView.setOnClickListener {
            // The info icon repeats the card's description text in an alert.
            AppUtils.showAlertDialog(getString(R.string.payment_plan_not_enrolled_description), requireActivity())
        }
        (binding.unenrolled as EnrollCardBinding).enrollButton.setOnClickListener {
            // Applying and cancelling only call the view model; the results come back through the
            // observers.
            viewModel.applyPaymentPlan()
        }
        ((binding.enrolled as CalendarBinding).btnCancel as SCMButton).setOnClickListener {
            viewModel.cancelPlan()
        }
    }
}
