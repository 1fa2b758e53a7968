/*
 * Shows a home report screen with power and water tabs whose list holds a billing summary, a tab
 * row, quarterly usage and up to two savings tips. onViewCreated builds the tabs and list, draws
 * an initial list, then requests the efficiency report and the current bill. Each LiveData
 * observer stores its result and rebuilds the whole adapter through updateTabsAdapter. selectedTab
 * is state shared by the request, the tip filters and every module, and selectTab changes it and
 * refetches. initViewModel must run before observeViewModel, and binding is only set between
 * onCreateView and onDestroyView.
 */
package efficiency.myhomereport

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.modules.EfficiencyModuleData
import app.billing.modules.ModuleAdapterDelegate
import app.billing.modules.QuarterUsageModuleData
import app.billing.modules.TabModuleData
import app.billing.modules.UtilityModuleData
import app.billing3.BillingPaymentViewModel2
import app.ui.util.AppUtils
import api.base.ErrorDetails
import app.cache.sync.LabelHelper
import app.decor.SpacingDecoration
import app.efficiency.EfficiencyViewModel
import model.parcel.EfficiencyResult
import app.layout.EfficiencyTipsBinding
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.dismissProgress
import app.ui.util.UiHelper
import app.ui.util.getLanguageCode
import app.ui.util.setupTabLayout
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import adapterdelegates.MultiTypeAdapterDelegate
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import app.lannetra.ui.TagDispatcher
import androidx.lifecycle.ViewModelProvider
import app.ui.util.SessionManager
import app.storage.ViewFinder

@Suppress("UNCHECKED_CAST")
class MyHomeReportFragment : BaseFragment() {
    private lateinit var myHomeViewModel: EfficiencyViewModel
    private lateinit var currentBillViewModel: BillingPaymentViewModel2
    /**
     * Null until a current bill is observed; while null, updateTabsAdapter leaves the billing
     * module out.
     */
    var billingResponse: UtilityBillingResponse? = null
    private var primaryServiceType = AppUtils.getPrimaryServiceType()
    private var binding: EfficiencyTipsBinding? = null
    /**
     * Picks the "e" or "w" service code, the tip title prefix, and the tab passed to every module.
     */
    var selectedTab = EfficiencyTab.POWER
    var allWaysToSave = arrayListOf<WaysToSaveData>()
    /**
     * Cleared and refilled in place by both tip observers and holds at most two tips; this same
     * list instance is handed to EfficiencyModuleData.
     */
    val filteredWaysToSave = arrayListOf<WaysToSaveData>()
    /**
     * Starts empty so that usageList can be passed to the usage module before any report arrives.
     */
    var waysToSaveResponse: EfficiencyResult = EfficiencyResult()
    private val waysToSaveNavigator = WaysToSaveNavigator(this)
    private val savingsTipNavigator = WaysToSaveNavigator(this)
    override fun getToolbarConfig(): ToolbarConfig =
         createToolbarWithBack(
            LabelHelper.getResourceLabel(R.string.ML_MY_HOME_REPORT).uppercase()
        ).apply {
            margin = 0f
        }

    override fun observeViewModel() {
        // Each new bill replaces the stored one and rebuilds the list.
        currentBillViewModel.currentBill.observe(this) {
            billingResponse = it
            updateTabsAdapter()
        }

        myHomeViewModel.waysToSave.observe(this) {
            dismissProgress()
            allWaysToSave = it
            filteredWaysToSave.clear()
            // Keeps the first two tips, in source order, whose title starts with "e" on POWER or
            // "w" otherwise; this check is case-sensitive, unlike the homeReport observer. For
            // example, titles eA, wB, eC, eD on POWER give eA and eC.
            if (selectedTab == EfficiencyTab.POWER) {
                for (i in 0 until allWaysToSave.size) {
                    if (filteredWaysToSave.size == 2) break
                    if (allWaysToSave[i].title.startsWith("e")) {
                        filteredWaysToSave.add(allWaysToSave[i])
                    }
                }
            } else {
                for (i in 0 until allWaysToSave.size) {
                    if (filteredWaysToSave.size == 2) break
                    if (allWaysToSave[i].title.startsWith("w")) {
                        filteredWaysToSave.add(allWaysToSave[i])
                    }
                }
            }
            updateTabsAdapter()
        }
        myHomeViewModel.homeReport.observe(this) {
            dismissProgress()
            waysToSaveResponse = it

            filteredWaysToSave.clear()
            // Null items are treated as an empty list, which leaves the tips module empty.
            val items = if (it.items != null) it.items!! else arrayListOf()
            val startWith = if (selectedTab == EfficiencyTab.POWER) "e" else "w"
            // Matches the prefix in either case and also requires isActive; for five active items
            // starting with "E" on POWER, only the first two are kept.
            val activeItems = items.filter { it.title
                .startsWith(startWith, ignoreCase = true) && it.isActive }
            if (activeItems.size > 2) {
                filteredWaysToSave.addAll(activeItems.subList(0, 2))
            } else {
                filteredWaysToSave.addAll(activeItems)
            }

            updateTabsAdapter()
        }


        myHomeViewModel.liveData.observe(this) {
            dismissProgress()
            // The value is cast to ErrorDetails, so other types fail here. Codes 102, 103 and 105
            // install a TagDispatcher, 401 shows the expiry dialog, and any other code only
            // dismisses progress.
            when ((it as ErrorDetails).statusCode) {
                102,
                103, 105 -> {
                    setChildFragmentListener(TagDispatcher(this, it, 17))
                }

                // 401: the session has expired
                401 -> {
                    AppUtils.showSessionExpiredDialog(requireActivity())
                }
            }

        }
    }

    override fun initViewModel() {
        myHomeViewModel = ViewModelProvider(this).get(EfficiencyViewModel::class.java)
        currentBillViewModel = ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
    }

    fun fetchEnergyEfficiency() {
        hideKeyboard()
        // "e" requests the power report, "w" the water report
        val serviceCode = if (selectedTab == EfficiencyTab.POWER) "e" else "w"
        // Account number and user id come from the selected address and become empty strings when
        // no address is selected.
        myHomeViewModel.service.apply {
            val params = HashMap<String, Any?>()
            params["prelogin"] = "0"
            params["LanguageCode"] = getLanguageCode()
            params["CategoryId"] = 1
            params["AccountType"] = "1"
            params["accountNumber"] = SessionManager.getSelectedAddress()?.accountNumber.orEmpty()
            params["userid"] = SessionManager.getSelectedAddress()?.userID.orEmpty()
            params["IsPreLogin"] = false
            params["ServiceCode"] = serviceCode
            sendWithFiles(
                "https://api.utility.example/API/Efficiency/GetEnergyEfficiency1",
                "GET_ENERGY_EFFICIENCY_REPORT",
                params
            )
        }
    }

    /**
     * Rebuilds from scratch in a fixed order: the billing module (only when a bill exists), then
     * tabs, quarterly usage and tips. The list therefore holds three or four items, and a new
     * adapter replaces the old one on every call.
     */
    private fun updateTabsAdapter() {
        val adapterList = arrayListOf<Any>()
        adapterList.clear()
        billingResponse?.let { UtilityModuleData(it, selectedTab) }?.let { adapterList.add(it) }
        adapterList.add(TabModuleData(childFragmentManager, selectedTab) as Any)
        adapterList.add(
            QuarterUsageModuleData(
                childFragmentManager,
                selectedTab,
                waysToSaveResponse.usageList
            ) as Any
        )

        adapterList.add(
            EfficiencyModuleData(
                childFragmentManager,
                selectedTab,
                filteredWaysToSave
            ) as Any
        )

        // binding!! throws when no view exists, that is before onCreateView or after
        // onDestroyView.
        binding!!.apply {
            // A new registry is built on each rebuild, pairing keys 1, 2, 3 and 5 with the
            // delegates given here.
            val handle = ViewTypeRegistry()
            handle.register(1, BillingDelegateAdapter(11))
            handle.register(2, ModuleAdapterDelegate(requireContext(), 0))
            handle.register(3, ModuleAdapterDelegate(requireContext(), 1))
            handle.register(5, MultiTypeAdapterDelegate(requireContext(), waysToSaveNavigator, savingsTipNavigator))
            efficiencyTipsList.adapter = MixedItemAdapter(adapterList, handle)
        }
    }

    /**
     * Inflates the layout and looks up the list and tab views by id. A missing view throws a
     * NullPointerException naming its resource, and the root must be a CoordinatorLayout or the
     * cast fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_my_home_report, container, false)
        val rcvMyHomeReportList = ViewFinder.findChildViewById(root, R.id.rcvMyHomeReportList) as RecyclerView?
        if (rcvMyHomeReportList != null) {
            val tlHomeReport = ViewFinder.findChildViewById(root, R.id.tlHomeReport) as TabLayout?
            if (tlHomeReport != null) {
                val itemBinding = EfficiencyTipsBinding((root as CoordinatorLayout), root, rcvMyHomeReportList, tlHomeReport, 1)
                this.binding = itemBinding
                return root
            }
            val resourceName = root.resources.getResourceName(R.id.tlHomeReport)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        val resourceName = root.resources.getResourceName(R.id.rcvMyHomeReportList)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; any later updateTabsAdapter call fails on binding!!.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each tab's tag carries its EfficiencyTab, which MyHomeTabListener reads back. The tab
        // matching selectedTab starts selected.
        binding!!.apply {
            efficiencyTipsTabs.addTab(
                efficiencyTipsTabs.newTab().apply {
                    text = getLocalizedString(R.string.Usage_Power)
                    contentDescription = getLocalizedString(R.string.Usage_Power)
                    tag = EfficiencyTab.POWER
                }, selectedTab == EfficiencyTab.POWER
            )
            efficiencyTipsTabs.addTab(
                efficiencyTipsTabs.newTab().apply {
                    text = getLocalizedString(R.string.Usage_Water)
                    contentDescription = getLocalizedString(R.string.Usage_Water)
                    tag = EfficiencyTab.WATER
                }, selectedTab == EfficiencyTab.WATER
            )

            setupTabLayout(efficiencyTipsTabs)

            efficiencyTipsList.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(this@MyHomeReportFragment.context)
                itemAnimator = DefaultItemAnimator()
                addItemDecoration(SpacingDecoration(UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing), RecyclerView.VERTICAL))
            }

            // The listener is added after the tabs, so the initial selection above does not call
            // selectTab and fetch a second time.
            efficiencyTipsTabs.addOnTabSelectedListener(MyHomeTabListener(this@MyHomeReportFragment, binding!!, 0))

            // Draws the list at once with whatever is stored: no bill, an empty usage list and no
            // tips.
            updateTabsAdapter()
            fetchEnergyEfficiency()

            // Requests the current bill for the billing module.
            currentBillViewModel.billingRepo.value.fetchCurrentBill()

        }
    }

    /**
     * Also runs on reselection. The list is redrawn at once with the previous tab's tips and usage
     * until a new response is observed.
     */
    fun selectTab(tab: EfficiencyTab) {
        selectedTab = tab
        // Only switching to WATER logs a tracking event.
        if (selectedTab == EfficiencyTab.WATER) {
            trackUserBehaviour(
                "Ways to Save",
                "My Home Report",
                "Click_Water_OpenWaterReportTab",
                "WAY_01_01_35"
            )

        }
        fetchEnergyEfficiency()
        updateTabsAdapter()
    }


    companion object {
        private const val DEFAULT_TAB_INDEX = 0
    }
}
