/*
 * Shows a customer's billing history for a date range. It fetches on view creation and again on
 * every post-resume, and rebuilds the list adapter from view-model data. Five
 * BillingHistoryViewModel streams and two BillingViewModel streams feed numbered handler adapters.
 * Those handlers end in updateBillingList, which reads a Schedule for tabs 1 and 2, or in
 * updateTabAdapter, which reads a prepaid summary holder for tabs 1 to 3. The binding exists only
 * between onCreateView and onDestroyView, and every binding!! access depends on that window. The
 * fragment listens on event-bus channel 6 from onAttach until onDetach.
 */
package app.billing2

import payment.location.FunctionObserverAdapter
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillHistoryItemModuleData
import adapterdelegates.BillHistoryModuleData
import adapterdelegates.BillHistoryModuleData2
import adapterdelegates.BillingHistoryAdapterDelegate
import adapterdelegates.BillingHistoryAdapterDelegate2
import adapterdelegates.PrePaidBillHistoryModuleData
import adapterdelegates.PrePaidSummaryModuleData
import api.wrapper.BillingFetcher
import app.billing.BillHistoryRecord
import app.billing.Schedule
import app.billing.history.DateRangeFilter
import app.billing3.BillingHistoryViewModel
import app.billing4.BillingViewModel
import app.cache.sync.LabelHelper
import app.decor.DividerDecoration
import event.EventBus
import app.storage.ViewFinder
import app.time.PooledGsonConverter
import app.ui.BaseFragment
import app.ui.DashboardEventHandler
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.currentCalendar
import app.ui.util.formatWithPatternUs
import app.ui.util.hide
import com.braintreepayments.api.g_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SegmentedGroup
import app.billing.BillHistoryData
import com.pelnelio.scm.module.billing.model.PrePaidBillingSummaryData
import com.pelnelio.scm.module.billing.model.PrePaidPaymentSummaryData
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar
import java.util.Date

class BillingHistoryFragment : BaseFragment() {

    lateinit var viewModel: BillingHistoryViewModel

    lateinit var homeViewModel: BillingViewModel

    var billingSummary: Schedule? = null
    var binding: g_2? = null
    val summaryHolder = PooledGsonConverter(8)
    /**
     * Rows for tab 3 of updateTabAdapter. They are used only when that call gets a non-null
     * summary.
     */
    var statementItems = ArrayList<BillHistoryData>()
    /**
     * Tab number starting at 1. Both update methods overwrite it before choosing their data
     * source.
     */
    var selectedTab = 1
    var dateRangeFilter = DateRangeFilter()
    /**
     * Both dates stay empty until loadBillingHistory fills in defaults. After that the same range
     * is reused on every reload and by onApiResult.
     */
    var toDate: String = ""
    var fromDate: String = ""
    /**
     * Shared by the delegates for view types 7, 17, 24 and 25 in createViewTypeMap, while
     * paymentsObserver serves types 22 and 23.
     */
    val billsObserver = ValueHolder(this)
    val paymentsObserver = ValueHolder(this)

    /**
     * Added to channel 6 in onAttach and removed in onDetach. The two calls must stay paired.
     */
    val sessionCallback = DashboardEventHandler(this, 2)

    /**
     * A title toolbar is built only when this fragment is not nested in another fragment. When it
     * is nested, null is returned and no toolbar config comes from here.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (parentFragment == null) {
            createSimpleToolbar(
                title = LabelHelper.getResourceLabel(R.string.ML_BILLING_Navigation_BillingHistory),
                showBack = false
            )
        } else null
    }

    /**
     * Reapplies the toolbar and refetches with the stored range, so coming back to the screen
     * refreshes the history.
     */
    override fun onPostResume() {
        applyToolbar()
        loadBillingHistory()
    }

    override fun observeViewModel() {
        // Each adapter wraps a BillingHistoryLambda whose index, 0 to 5, picks the handler. The
        // lifecycle owner is the fragment itself, not its view.
        viewModel.billHistory.observe(this, FunctionObserverAdapter(BillingHistoryLambda(this, 0), 1))
        viewModel.prepaidDailyCharges.observe(this, FunctionObserverAdapter(BillingHistoryLambda(this, 1), 1))
        viewModel.transactionStatements.observe(this, FunctionObserverAdapter(BillingHistoryLambda(this, 2), 1))
        viewModel.prepaidBillingDetail.observe(this, FunctionObserverAdapter(BillingHistoryLambda(this, 3), 1))
        viewModel.prepaidPaymentSummary.observe(this, FunctionObserverAdapter(BillingHistoryLambda(this, 4), 1))
        homeViewModel.currentBillPdf.observe(this, BillingHistoryStateObserver(this, 0))
        homeViewModel.attachmentValidation.observe(this, FunctionObserverAdapter(BillingHistoryLambda(this, 5), 1))
        viewModel.liveData.observe(this, BillingHistoryStateObserver(this, 1))
    }

    override fun initViewModel() {
        // Both view models are scoped to this fragment instance, so they survive configuration
        // changes but are not shared with other fragments.
        viewModel = ViewModelProvider(this).get(BillingHistoryViewModel::class.java)
        homeViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
    }

    fun loadBillingHistory() {
        // Defaults apply only when both dates are empty. If just one is set, the range is sent
        // unchanged. The default runs from the same calendar day one year earlier up to today,
        // both written as yyyy-MM-dd.
        if (fromDate.isEmpty() && toDate.isEmpty()) {
            // Default range: the last year up to today
            val calendar = currentCalendar()
            val time: Date = calendar.time
            toDate = formatWithPatternUs("yyyy-MM-dd", time)
            calendar.add(Calendar.YEAR, -1)
            fromDate = formatWithPatternUs("yyyy-MM-dd", calendar.time)
        }
        hideKeyboard()
        fetchBillingHistory(fromDate, toDate)
    }

    fun fetchBillingHistory(fromDate: String, toDate: String) {
        hideKeyboard()
        (binding!!.h as CardView).hide()
        // The request provider is cast to BillingFetcher, so a provider of any other type throws
        // here.
        val fetcher: BillingFetcher = viewModel.requestProvider.get() as BillingFetcher
        val params = HashMap<String, Any?>()
        params["FromDate"] = fromDate
        params["ToDate"] = toDate
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["UserId"] = SessionManager.getUserId()
        // With no current service address, both account numbers are sent as empty strings instead
        // of null.
        params["UtilityAccountNumber"] = SessionManager.currentServiceAddress()?.utilityAccountNumber ?: ""
        params["AccountNumber"] = SessionManager.currentServiceAddress()?.accountNumber ?: ""
        // The request tag matches the string that onApiResult switches on.
        fetcher.sendRequest(
            "https://api.billing.example/API/Billing/GetBillingHistoryList",
            "GET_BILL_HISTORY",
            params
        )
    }

    /**
     * Maps a request tag to the call that issues that request again. The two prepaid tags reuse
     * the stored date range. A null or unknown tag does nothing.
     */
    fun onApiResult(
        result: String?
    ) {
        when (result) {
            "GET_BILL_HISTORY" -> loadBillingHistory()
            "GET_BILLING_DETAIL_PREPAID" -> loadBillingHistory()
            "GET_PREPAID_HISTORY_DATA" -> viewModel.fetchDailyEnergy(
                fromDate, toDate
            )

            "GET_PAYMENT_DETAILS_PREPAID" -> viewModel.fetchPaymentDetails(
                fromDate, toDate
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_billing_history, container, false)
        // missingId is set to each view's id just before that view is looked up. If a lookup
        // returns null, the nested ifs fall through with missingId still naming that view.
        var missingId = R.id.btnPayBill
        val btnPayBill = ViewFinder.findChildViewById(view, R.id.btnPayBill) as SCMButton?
        if (btnPayBill != null) {
            val root = view as CoordinatorLayout
            missingId = R.id.cvBillingHistory
            val cvBillingHistory = ViewFinder.findChildViewById(view, R.id.cvBillingHistory) as CardView?
            if (cvBillingHistory != null) {
                missingId = R.id.iconFilter
                val iconFilter = ViewFinder.findChildViewById(view, R.id.iconFilter) as IconTextView?
                if (iconFilter != null) {
                    missingId = R.id.progressBar
                    val progressBar = ViewFinder.findChildViewById(view, R.id.progressBar) as SCMProgressBar?
                    if (progressBar != null) {
                        missingId = R.id.rbBills
                        val rbBills = ViewFinder.findChildViewById(view, R.id.rbBills) as SCMRadioButton?
                        if (rbBills != null) {
                            missingId = R.id.rbPayments
                            val rbPayments = ViewFinder.findChildViewById(view, R.id.rbPayments) as SCMRadioButton?
                            if (rbPayments != null) {
                                missingId = R.id.rbStatement
                                val rbStatement =
                                    ViewFinder.findChildViewById(view, R.id.rbStatement) as SCMRadioButton?
                                if (rbStatement != null) {
                                    missingId = R.id.rbTranscations
                                    val rbTranscations =
                                        ViewFinder.findChildViewById(view, R.id.rbTranscations) as SCMRadioButton?
                                    if (rbTranscations != null) {
                                        missingId = R.id.rcvBillingHistory
                                        val rcvBillingHistory =
                                            ViewFinder.findChildViewById(view, R.id.rcvBillingHistory) as RecyclerView?
                                        if (rcvBillingHistory != null) {
                                            missingId = R.id.segmentGroup
                                            val segmentGroup =
                                                ViewFinder.findChildViewById(view, R.id.segmentGroup) as SegmentedGroup?
                                            if (segmentGroup != null) {
                                                // Built only when all ten required views are found.
                                                // The CoordinatorLayout root is passed twice.
                                                val newBinding = g_2(
                                                    root, btnPayBill, root, cvBillingHistory, iconFilter,
                                                    progressBar, rbBills, rbPayments, rbStatement,
                                                    rbTranscations, rcvBillingHistory, segmentGroup, 6
                                                )
                                                binding = newBinding
                                                return newBinding.c()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the missing view's id into its resource name for the exception message, so a
        // broken layout fails at once instead of later on a null view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.removeObserver(6, sessionCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point any binding!! access throws a NullPointerException. Observer callbacks
        // that rebuild the adapter must therefore run only while the view exists.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.observe(
            6, this, sessionCallback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding!!.b as IconTextView).contentDescription = getLocalizedString(R.string.ML_History_Lbl_Filter)

        // RadioButtons visibility/text
        binding!!.apply {
            // The check uses String?.equals, so a missing service address gives null, which is not
            // equal to "0". That case removes a radio button as well. A payment type other than
            // "0" does the same and relabels another button.
            if (!(SessionManager.currentServiceAddress()?.defaultPaymentType).equals(
                    "0", false
                )
            ) {
                (m as SegmentedGroup).removeView(i as SCMRadioButton)
                (j as SCMRadioButton).text = LabelHelper.getResourceLabel(R.string.ML_Payment)
            }
            // Relabels the first option as Recharge when the user has no service address.
            if (SessionManager.hasNoServiceAddress()) {
                (i as SCMRadioButton).text = LabelHelper.getResourceLabel(R.string.ML_Billing_Span_Recharge)
            }
            (m as SegmentedGroup).setOnCheckedChangeListener(
                BillingTypeCheckListener(this@BillingHistoryFragment, this)
            )
        }

        // RecyclerView setup
        (binding!!.l as RecyclerView).let { rv ->
            rv.layoutManager = LinearLayoutManager(context)
            // Dividers are drawn between rows using the RecyclerView's own context.
            rv.addItemDecoration(DividerDecoration(rv.context))
        }

        // BillingClickListener3 index 0 handles the pay button and index 1 handles the filter
        // icon.
        binding!!.apply {
            (f as SCMButton).setOnClickListener(BillingClickListener3(this@BillingHistoryFragment, 0))
            (b as IconTextView).setOnClickListener(BillingClickListener3(this@BillingHistoryFragment, 1))
        }

        // Load data
        loadBillingHistory()
    }

    // Factories for the different view-holder types

    fun createViewTypeMap(): ViewTypeRegistry = ViewTypeRegistry().apply {
        register(
            7, BillingHistoryAdapterDelegate2(billsObserver, 0)
        )
        register(
            17, BillingHistoryAdapterDelegate2(
                billsObserver, 1
            )
        )
        register(
            22, BillingHistoryAdapterDelegate(
                paymentsObserver, 0
            )
        )
        register(
            23, BillingHistoryAdapterDelegate(
                paymentsObserver, 1
            )
        )

        register(24, BillingHistoryAdapterDelegate2(billsObserver, 2))
        register(25, BillingHistoryAdapterDelegate2(billsObserver, 3))
    }

    /**
     * Tab 1 wraps schedule entries as BillHistoryItemModuleData and tab 2 wraps summaries as
     * BillHistoryModuleData2. Any other tab, a null schedule or an empty list gives an empty
     * adapter. The adapter is always replaced, so the old rows are cleared. For example, tab 3
     * with a full schedule still shows no rows.
     */
    fun updateBillingList(schedule: Schedule?, tab: Int) {
        selectedTab = tab
        val list = ArrayList<Any>()
        val items: List<BillHistoryRecord>? = when (selectedTab) {
            1 -> schedule?.entries
            2 -> schedule?.summaries
            else -> null
        }
        val data = ArrayList<BillHistoryRecord>()
        items?.apply {
            if (this.isNotEmpty()) data.addAll(this)
        }

        when (selectedTab) {
            1 -> {
                data.forEach {
                    list.add(
                        BillHistoryItemModuleData(it)
                    )
                }
            }

            2 -> {
                data.forEach {
                    list.add(
                        BillHistoryModuleData2(it)
                    )
                }
            }

            else -> {}
        }

        (binding!!.l as RecyclerView).adapter = MixedItemAdapter(list, createViewTypeMap())
    }

    /**
     * Tab numbers here differ from updateBillingList: 1 is the prepaid billing summary list, 2 is
     * the payment summary list and 3 is statementItems. With a null summary, tab 3 stays empty
     * even if statementItems has rows. Each element is cast to the type its tab expects, so a
     * mismatched element throws ClassCastException.
     */
    fun updateTabAdapter(summary: PooledGsonConverter?, tab: Int) {
        selectedTab = tab
        val list = ArrayList<Any>()
        val items: Iterable<*>? = when (selectedTab) {
            // The summary is only checked for null here. Its content is not used for tab 3.
            3 -> if (summary != null) statementItems else null
            2 -> summary?.paymentSummaryList as ArrayList<*>?
            1 -> summary?.summaryList as ArrayList<*>?
            else -> null
        }

        when (selectedTab) {
            3 -> items?.forEach {
                list.add(
                    BillHistoryModuleData(it as BillHistoryData)
                )
            }

            1 -> items?.forEach {
                val moduleData = PrePaidBillHistoryModuleData()
                moduleData.data = it as PrePaidBillingSummaryData
                list.add(moduleData)
            }

            2 -> items?.forEach {
                val moduleData = PrePaidSummaryModuleData()
                moduleData.data = it as PrePaidPaymentSummaryData
                list.add(moduleData)
            }

            else -> {}
        }

        val data = list
        (binding!!.l as RecyclerView).adapter = MixedItemAdapter(data, createViewTypeMap())
    }
}
