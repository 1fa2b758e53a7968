/*
 * Shows the current bill screen as a RecyclerView of module items built from the billing response,
 * account summary and scheduled payments held in fields. `onCreateView` builds the binding,
 * `onViewCreated` prepares the list and requests the bill, and `observeViewModel` attaches
 * observers to both view models' LiveData. `setupRecyclerAdapter` turns the stored state into
 * adapter items. EventBus registration spans `onAttach` to `onDetach`, and `handleEvent` maps
 * string events to a bill reload or a payment extension request. `onResume` uses two flags to
 * choose between reloading popup details and refreshing scheduled payments.
 */
package app.billing2

import payment.location.FunctionObserverAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.PaymentSummary
import app.billing.dashboard.BillingModuleData
import app.billing3.BillingPaymentViewModel2
import app.cache.sync.LabelHelper
import app.decor.SpacingDecoration
import app.menu.ModuleAdapterDelegate
import app.mediapicker.DispatchObserver
import app.payment.viewmodel.PaymentMethodViewModel
import app.ui.BaseFragment
import app.ui.DashboardEventHandler
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.layout.UsageHistoryBinding
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapter.ListItem
import adapterdelegates.BillBreakdownAdapterDelegate
import adapterdelegates.BillModuleData
import adapterdelegates.MultiTypeAdapterDelegate
import adapterdelegates.PaymentListDelegate
import adapterdelegates.ScheduledPaymentsModuleData
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.UtilityBillDataSet
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import event.EventBus
import androidx.lifecycle.ViewModelProvider

/**
 * Current bill.
 */
class CurrentBillFragment : BaseFragment() {

    /**
     * These three values feed `setupRecyclerAdapter`; while `billingResponse` is null, that method
     * returns without building anything.
     */
    var billingResponse: UtilityBillingResponse? = null
    var accountInfo: PaymentSummary? = null
    var isPaymentAllowed: Boolean = false

    lateinit var binding: UsageHistoryBinding
    /**
     * `onResume` checks and resets this flag once, so a single resume reloads the popup details
     * instead of refreshing scheduled payments.
     */
    var pendingReload: Boolean = false

    lateinit var viewModel: BillingPaymentViewModel2
    lateinit var paymentViewModel: PaymentMethodViewModel

    var utilityBills: ArrayList<Any> = ArrayList()
    var scheduledPaymentsList: ArrayList<GetScheduledPayment> = ArrayList()
    /**
     * While this stays true, `onResume` does not fetch scheduled payments.
     */
    var initialLoadPending = true

    /**
     * Each PaymentActions instance is handed to a different adapter delegate in
     * `setupRecyclerAdapter`.
     */
    val onPayButtonClick = PaymentActions(this)
    val onScheduledPaymentClick = PaymentActions(this)
    val onViewBillClick = PaymentActions(this)
    val onCancelClick = PaymentActions(this)
    /**
     * One shared instance is registered for all three EventBus keys, so the removals in `onDetach`
     * match the registrations in `onAttach`.
     */
    val eventObserver = DashboardEventHandler(this, 3)
    val onItemsChanged = PaymentActions(this)

    /**
     * A null action or label becomes an empty string, so the analytics event always carries both
     * values.
     */
    fun trackBillEvent(action: String?, label: String?) {
        logAnalyticsEvent("Billing", "Current Bill", action.orEmpty(), label.orEmpty())
    }

    /**
     * Only a fragment with no parent gets a titled toolbar with back navigation; a nested one
     * returns null and leaves the toolbar to its parent.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (parentFragment == null) {
            val title = LabelHelper.getResourceLabel(R.string.ML_BILLING_Navigation_BillDashboard)
            createToolbarWithBack(title)
        } else null
    }

    override fun onPostResume() {
        applyToolbar()
        // Every resume that reaches this point re-applies the toolbar and fetches the current bill
        // again.
        loadCurrentBill()
    }

    override fun observeViewModel() = with(viewModel) {
        // Each PaymentPlanLambda gets this fragment and an index from 0 to 8 matching the LiveData
        // it observes; all are owned by the fragment's lifecycle.
        paymentViewModel.paymentMethodsResult.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 0), 3))
        currentBill.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 1), 3))
        billingPopupDetails.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 2), 3))
        paymentExtension.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 3), 3))
        autoPay.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 4), 3))
        scheduledPayments.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 5), 3))
        cancelScheduledPayment.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 6), 3))
        prepaidBill.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 7), 3))
        cardExpiryFlag.observe(this@CurrentBillFragment, FunctionObserverAdapter(PaymentPlanLambda(this@CurrentBillFragment, 8), 3))
        // A single DispatchObserver instance serves the `liveData` of both view models.
        val observer = DispatchObserver(this@CurrentBillFragment, 4)
        liveData.observe(this@CurrentBillFragment, observer)
        paymentViewModel.liveData.observe(this@CurrentBillFragment, observer)
        // `with` returns the last expression of its block, so this gives the override its Unit
        // result.
        Unit
    }

    override fun initViewModel() {
        // Both view models are scoped to this fragment and are lateinit, so this must run before
        // `observeViewModel` or any load, or access throws UninitializedPropertyAccessException.
        viewModel = ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
        paymentViewModel = ViewModelProvider(this).get(PaymentMethodViewModel::class.java)
    }

    fun loadCurrentBill() {
        hideKeyboard()
        viewModel.getBillingRepo().fetchCurrentBill()
    }

    fun loadBillDetails() {
        hideKeyboard()
        viewModel.getBillingRepo().getBillingPopupDetails()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // These keys must stay in step with the removals in `onDetach`.
        EventBus.observe(10, this, eventObserver)
        EventBus.observe(6, this, eventObserver)
        EventBus.observe(9, this, eventObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null root ignores the root's own layout params; the fragment container
        // attaches the view later.
        val view = inflater.inflate(R.layout.fragment_current_bill, null, false)
        val layout = view as CoordinatorLayout
        // The view is looked up by hand; a missing list view throws with the resource name in the
        // message.
        val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.rcvCurrentBill) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rcvCurrentBill)
            )
        // `onViewCreated` and `setupRecyclerAdapter` depend on this lateinit binding, so it must
        // be set before either runs.
        binding = UsageHistoryBinding(layout, recyclerView, 1)
        return layout
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.removeObserver(10, eventObserver)
        EventBus.removeObserver(6, eventObserver)
        EventBus.removeObserver(9, eventObserver)
    }

    override fun onResume() {
        super.onResume()
        // A pending reload takes priority and is consumed here; otherwise scheduled payments
        // refresh only after the initial load.
        if (pendingReload) {
            pendingReload = false
            loadBillDetails()
        } else if (!initialLoadPending) {
            hideKeyboard()
            viewModel.getScheduledPayments()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding.
        with(binding) {
            usageHistoryList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // Every item is spaced by the 10dp margin dimension, converted to pixels.
                addItemDecoration(SpacingDecoration(UiHelper.dimenPx(R.dimen.margin_10dp), 1))
            }
        }
        // Load Data.
        loadCurrentBill()
    }

    /**
     * A null or unrecognised event does nothing.
     */
    fun handleEvent(event: String?) = when (event) {
        "GET_CURRENT_BILL" -> loadCurrentBill()
        "PAYMENT_EXTENSION" -> {
            // This requires a stored response with a "BillDetails" entry and list, or `!!` throws
            // NullPointerException; the id comes from the first entry whose headId is "20".
            val billingId = billingResponse?.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.let { findBillAmount(
                it
            ) }!!

            val billingDueDate = billingResponse?.onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList?.let {
                findBillDueDate(
                    it
                )
            }
            // For example, id "A1" with "$45.10" sends the extension request, while "$12.00CR",
            // "-$5.00" or "$0.00" shows the zero-amount alert instead.
            if (billingId != "" && billingDueDate != null && !billingDueDate.contains("CR") && !billingDueDate.contains("-") && billingDueDate != "$0.00") {
                hideKeyboard()
                viewModel.setPaymentExtension(billingId)
            } else {
                val message = getLocalizedString(R.string.ML_PaymentExtensionZero)
                AlertDialogViews.showAlertDialog(message, requireActivity())
            }
        }
        else -> Unit
    }

    fun setupRecyclerAdapter() {
        // Returns before dismissing progress or touching the adapter when no response has arrived.
        val currentBillData = billingResponse ?: return
        AppUtils2.dismissProgress()
        val adapterList: ArrayList<ListItem> = ArrayList()
        val billingModuleData = BillingModuleData(
            currentBillData,
            requireContext(),
            utilityBills,
            accountInfo,
            isPaymentAllowed,
            false
        )
        adapterList.add(billingModuleData)

        // A null map gives `null == 0`, which is false, so a missing map still counts as showable
        // unless there is no service address.
        val showData = !(currentBillData.onlyShowedItemMapList?.size == 0 || SessionManager.hasNoServiceAddress())
        // `&&` binds tighter than `||`, so the bill module is added either when `showData` holds
        // or when there is no service address and the account summary has a JSON object.
        if (showData || SessionManager.hasNoServiceAddress() && accountInfo?.jsonObject != null) {
            val fragmentManager = childFragmentManager

            val billModuleData = BillModuleData(currentBillData, fragmentManager, accountInfo)

            adapterList.add(billModuleData)
        }
        // The bill module always comes first, followed by the optional bill and scheduled-payment
        // modules in this order.
        if (!scheduledPaymentsList.isNullOrEmpty()) {
            val scheduledPaymentsModuleData = ScheduledPaymentsModuleData(scheduledPaymentsList)

            adapterList.add(scheduledPaymentsModuleData)
        }
        // Each delegate is registered under an integer view-type key, and two separate
        // MultiTypeAdapterDelegate instances use different constructors.
        val typeRegistry = ViewTypeRegistry().apply {
            add(2, MultiTypeAdapterDelegate(requireActivity(), onPayButtonClick, this@CurrentBillFragment))
            add(1, BillBreakdownAdapterDelegate(onViewBillClick))
            add(21, MultiTypeAdapterDelegate(onScheduledPaymentClick, viewModel, viewLifecycleOwner))
            add(5, PaymentListDelegate(onCancelClick, 0))
            add(15, ModuleAdapterDelegate(onItemsChanged))
        }
        // A new adapter replaces any earlier one on every call, so the whole list is rebuilt from
        // the current fields.
        binding.usageHistoryList.adapter = MixedItemAdapter(adapterList, typeRegistry)
    }

    companion object {
        const val MIN_INDEX: Int = 0

        /** A current bill screen with the launching extras as its arguments. */
        @JvmStatic
        fun createFragment(extras: Bundle?): CurrentBillFragment = CurrentBillFragment().apply { arguments = extras }

        @JvmStatic
        fun findBillAmount(list: ArrayList<UtilityBillDataSet>): String? {
            val size = list.size
            for (i in 0 until size) {
                if ("20" == list[i].headId) {
                    return list[i].billingId
                }
            }
            return ""
        }

        @JvmStatic
        fun findBillDueDate(list: ArrayList<UtilityBillDataSet>): String? {
            val size = list.size
            for (i in 0 until size) {
                if ("24" == list[i].headId) {
                    return list[i].value
                }
            }
            return ""
        }
    }
}
