/*
 * Shows an annual goal screen with ANNUAL and TIP tabs over one RecyclerView. Every load goes
 * through fetchYearlyGoal, which sends the account and user ids to the yearly-goal endpoint under
 * the GET_GOAL tag. The goalData observer then passes the response to ResponseHandler and, off the
 * ANNUAL tab, rebuilds the list from budgetBills. Tab changes, returning activities, tip changes
 * and retries all call fetchYearlyGoal again. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.demandresponse

import app.api.ApiRequestSender.Companion.sendWithFiles
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.decor.SpacingDecoration
import app.menu.ModuleAdapterDelegate
import api.response.EfficiencyViewModel
import app.adapter.BudgetListData
import app.adapter.FormAdapterDelegate
import app.adapter.ModuleData3
import app.adapter.ListData
import app.efficiency.report.EfficiencyData2
import grouping.GroupHeader
import screens.ButtonBarBinding
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.currentLocale
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import app.ui.util.setupTabLayout
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class AnnualGoalFragment : BaseFragment() {

    /**
     * Replaced on every list rebuild; reading it before the first setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerViewAdapter: MixedItemAdapter<*>

    val savingTips = ArrayList<Any>()
    var currentGoal = 0.0
    var targetGoal = 0.0
    private var savingsGoal = 0.0

    /**
     * Always gives two decimals and at least one integer digit, using the current locale's
     * separators: 12.5 becomes "12.50", or "12,50" where the comma is the decimal mark.
     */
    val percentFormat = DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(currentLocale()))

    var selectedTab: BillingPeriod = BillingPeriod.ANNUAL
    lateinit var viewModel: EfficiencyViewModel
    private var _binding: ButtonBarBinding? = null
    /**
     * Throws if read before onCreateView sets _binding or after onDestroyView clears it.
     */
    val binding get() = _binding!!
    /**
     * Its id is what a retried AddDeleteSavingTips request deletes, with "0" sent when nothing is
     * selected.
     */
    var selectedBill: EfficiencyData2? = null
    /** Head of the last goal response; its text is the target goal. */
    var dataHolder: GroupHeader? = null
    /** The target as a percentage of the summed bill amounts; 0.0 without a positive total. */
    var est = 0.0
    var budgetBills: ArrayList<EfficiencyData2>? = null


    /**
     * An activity started through this launcher triggers a goal refetch when it returns, whatever
     * its result code.
     */
    val goalResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        fetchYearlyGoal()
    }

    init {
        // Registering in init runs during construction, and the activity-result API requires
        // registration before the fragment is created.
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            fetchYearlyGoal()
        }
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarText = ModuleHelper.getModuleTitle("ANNUAL_GOAL")
        return createToolbarWithBack(toolbarText).apply { margin = 0f }
    }

    override fun observeViewModel() {
        viewModel.goalData.observe(this) {
            AppUtils.dismissProgress()
            // A new ResponseHandler is built for every emission and invoked with the response.
            ResponseHandler(this, 0)(it)
            // This runs after the handler, so any budgetBills the handler sets are included in the
            // rebuilt list.
            if (selectedTab != BillingPeriod.ANNUAL) {
                setupBudgetRecycler()
            }
        }
        viewModel.addDeleteSavingTipsResult.observe(this) {
            AppUtils.dismissProgress()
            fetchYearlyGoal()
        }
        viewModel.liveData.observe(this) {
            AppUtils.dismissProgress()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[EfficiencyViewModel::class.java]
    }

    /**
     * Signed-in users send their default service address's account number and user id, each ""
     * when the address or field is null; without a valid session both are sent as "0". onRetry
     * matches the GET_GOAL tag to resend this call, and currentGoal is zeroed before each request.
     */
    fun fetchYearlyGoal() {
        currentGoal = 0.0
        showProgress()
        val paramMap = HashMap<String, String>()
        if (SessionManager.isSessionValid()) {
            paramMap["AccountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber ?: ""
            paramMap["UserId"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        } else {
            paramMap["AccountNumber"] = "0"
            paramMap["UserId"] = "0"
        }
        viewModel.getRepository().sendWithFiles(
            "https://api.utility.example/API/Efficiency/GetMyYearlyGoal",
            "GET_GOAL", paramMap
        )
    }

    /**
     * Only the two known tags are retried; any other tag, or null, is ignored.
     */
    fun onRetry(requestTag: String?) {
        if (requestTag == "AddDeleteSavingTips") {
            viewModel.deleteSavingTip(selectedBill?.id ?: "0")
        } else if (requestTag == "GET_GOAL") {
            fetchYearlyGoal()
        }
    }

    /**
     * Wraps each budget bill in a BudgetListData and shows them through a ModuleAdapterDelegate,
     * replacing whatever adapter the list had. A null budgetBills gives an empty list.
     */
    fun setupBudgetRecycler() {
        val testItems = arrayListOf<Any>()
        budgetBills?.let {
            it.forEach { item ->
                val budgetData = BudgetListData()
                budgetData.budgetmybillList = item
                testItems.add(budgetData)
            }
        }
        val viewTypeRegistry = ViewTypeRegistry()
        val delegate1 = ModuleAdapterDelegate(ViewRefHolder(this))
        with(viewTypeRegistry) {
            register(2, delegate1)
        }
        recyclerViewAdapter = MixedItemAdapter(testItems, viewTypeRegistry)
        (binding.secondChild as RecyclerView).adapter = recyclerViewAdapter
    }

    /**
     * Builds a two-row list: a ListData carrying savingTips, then a new ModuleData3. The rows are
     * rendered by a billing delegate and by a form delegate that uses the child fragment manager.
     */
    fun setupTipsRecycler() {

        val moduleData = ModuleData3()

        val testItems = arrayListOf<Any>()

        var data = ListData()
        data.list = savingTips
        testItems.add(data)
        testItems.add(moduleData)
        val viewTypeRegistry = ViewTypeRegistry()
        val delegate1 = BillingDelegateAdapter(9)
        val formAdapterDelegate = FormAdapterDelegate(childFragmentManager, 0)
        with(viewTypeRegistry) {
            register(1, delegate1)
            register(3, formAdapterDelegate)
        }
        recyclerViewAdapter = MixedItemAdapter(
            testItems,
            viewTypeRegistry
        )
        (binding.secondChild as RecyclerView).adapter = recyclerViewAdapter
    }

    /**
     * Checks the three required children in order: noTextFound, rcvWaysToSaveList,
     * tlWaysToSaveList. missingId always names the one being checked, so the thrown
     * NullPointerException names the first that is absent; for example, a missing tab layout
     * reports tlWaysToSaveList. The root must be a CoordinatorLayout or the cast throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.annual_goal_fragment_layout, container, false)
        var missingId = R.id.noTextFound
        val noTextFound = ViewBindings.findChildViewById<SCMTextView>(view, R.id.noTextFound)
        if (noTextFound != null) {
            missingId = R.id.rcvWaysToSaveList
            val rcvWaysToSaveList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rcvWaysToSaveList)
            if (rcvWaysToSaveList != null) {
                missingId = R.id.tlWaysToSaveList
                val tlWaysToSaveList = ViewBindings.findChildViewById<TabLayout>(view, R.id.tlWaysToSaveList)
                if (tlWaysToSaveList != null) {
                    // 17 selects this layout's variant of the shared binding holder
                    _binding = ButtonBarBinding(
                        view as CoordinatorLayout, noTextFound, rcvWaysToSaveList, tlWaysToSaveList, 17
                    )
                    return binding.root as CoordinatorLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (binding.secondChild as RecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AnnualGoalFragment.context)
            itemAnimator = DefaultItemAnimator()
            val spacing = UiHelper.getDimensionPixels(R.dimen.margin_8dp)
            addItemDecoration(SpacingDecoration(spacing, 1))
        }
        (binding.thirdChild as TabLayout).apply {
            // Each tab carries its BillingPeriod as a tag for the listener to read back, and the
            // tab matching selectedTab is added already selected.
            addTab(
                newTab().apply {
                    text = getLocalizedString(R.string.ML_ANNUAL_GOAL_Navigation_goal)
                    contentDescription = getLocalizedString(R.string.ML_ANNUAL_GOAL_Navigation_goal)
                    tag = BillingPeriod.ANNUAL
                },
                selectedTab == BillingPeriod.ANNUAL
            )
            addTab(
                newTab().apply {
                    text = getLocalizedString(R.string.ML_ANNUAL__GOAL_Enlisted_tips)
                    contentDescription = getLocalizedString(R.string.ML_ANNUAL__GOAL_Enlisted_tips)
                    tag = BillingPeriod.TIP
                },
                selectedTab == BillingPeriod.TIP
            )
            tabMode = TabLayout.MODE_FIXED
            setupTabLayout(this)
        }
        (binding.thirdChild as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A tab without a BillingPeriod tag counts as ANNUAL. Every selection refetches,
                // and which list to show is decided when goalData answers.
                selectedTab = tab?.tag as? BillingPeriod ?: BillingPeriod.ANNUAL
                fetchYearlyGoal()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        fetchYearlyGoal()
    }


    companion object {
        const val INITIAL_INDEX = 0
    }
}
