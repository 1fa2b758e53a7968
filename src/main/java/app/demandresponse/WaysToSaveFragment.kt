/*
 * Shows a tabbed list of ways to save (rebates, programs, saving tips and education tips),
 * together with a filter and sort bottom sheet. onCreateView binds the list views and the sort
 * sheet views, which are found in the same root. onViewCreated chooses the starting tab from the
 * arguments, adds the tabs and sets up the list and the sheet. loadWaysToSave asks the
 * EfficiencyViewModel for data for the current tab and filter code. The efficiencyList observer
 * stores the result in waysToSave and calls refreshContent, which sorts it by sortOrder and shows
 * either the list or an empty message for the tab. Because viewModel is lateinit, initViewModel
 * must run before observeViewModel, onResume or any load.
 */
package app.demandresponse

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Transformations
import api.base.ErrorDetails
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import app.ui.BaseFragment
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.setupTabLayout
import api.response.EfficiencyViewModel
import app.collections.ListUtils
import app.decor.SpacingDecoration
import app.resources.ResourceUtils
import account.edit.AccountTypeFilter
import account.edit.AccountSortCallback
import androidx.viewbinding.ViewBindings
import http.HttpRequestImpl
import bindings.CalendarBinding
import tablisteners.TabSelectListener
import comparators.IndexComparator
import navigation.BackPressHandler
import java.util.HashMap

class WaysToSaveFragment : BaseFragment(), AccountSortCallback, BackPressHandler {


    /**
     * Built in setupSortView and stays null if the fragment has no context at that moment;
     * onBackPressed checks for null, while the list observer uses !!.
     */
    var sortHelper: AccountTypeFilter? = null
    /**
     * The item last acted on; the add-saving-tip observer reads it with !! to pick the add or
     * remove message.
     */
    var selectedWay: WaysToSaveData? = null
    /**
     * Holds the list, empty-state and tab views from onCreateView; it is null after onDestroyView.
     */
    var binding: HttpRequestImpl? = null
    /**
     * Bound in onCreateView and must be set before setupSortView reads it.
     */
    lateinit var sortViewbinding: CalendarBinding
    lateinit var viewModel: EfficiencyViewModel
    var selectedTab: ProgramType = ProgramType.REBATES
    /**
     * Replaced by reference when a new result arrives, while refreshContent reorders its contents
     * in place.
     */
    var waysToSave = ArrayList<WaysToSaveData>()
    /**
     * Account type labels for the filter sheet. The list is refilled in place because the same
     * instance is handed to AccountTypeFilter.
     */
    val sortItems = ArrayList<String>()
    /**
     * A value of -1 leaves the list in the order it arrived, while 1 and 2 select the two
     * comparators in refreshContent.
     */
    var sortOrder = -1
    /**
     * Sent as the first argument of every getEnergyEfficiency call until the filter sheet sets a
     * new value.
     */
    var filterCode = 7

    /** The page of the list loaded last; a tab change starts again from -1. */
    var pageno = -1

    companion object {
        /**
         * refreshContent compares the list size against this, so any non-empty list counts as
         * data.
         */
        const val DEFAULT_INDEX: Int = 0

        @JvmStatic
        fun refreshContent(fragment: WaysToSaveFragment) {
            val binding = fragment.binding!!
            // With items, the empty-state views are hidden and the RecyclerView is shown. Without
            // items it is the reverse, with a message chosen by selectedTab.
            if (fragment.waysToSave.size > DEFAULT_INDEX) {
                (binding.url as RelativeLayout).hide()
                (binding.responseBody as SCMTextView).hide()
                (binding.correlationId as RecyclerView).show()

                // Sorting replaces the contents of the same list rather than the reference, so the
                // adapter built next sees the sorted order. For example, sortOrder 2 sorts with
                // IndexComparator(14), while the default -1 skips both branches.
                if (fragment.sortOrder == 1) {
                    val sorted = ListUtils.sortList(IndexComparator(13), fragment.waysToSave)
                    fragment.waysToSave.clear()
                    fragment.waysToSave.addAll(sorted)
                } else if (fragment.sortOrder == 2) {
                    val sorted = ListUtils.sortList(IndexComparator(14), fragment.waysToSave)
                    fragment.waysToSave.clear()
                    fragment.waysToSave.addAll(sorted)
                }

                (binding.correlationId as RecyclerView).adapter = WaysToSaveAdapter2(
                    (binding.correlationId as RecyclerView).context,
                    fragment.waysToSave,
                    WrappedItemHolder(fragment),
                    WrappedItemHolder(fragment),
                    WrappedItemHolder(fragment)
                )
            } else {
                (binding.url as RelativeLayout).show()
                (binding.responseBody as SCMTextView).show()
                (binding.correlationId as RecyclerView).hide()
                (binding.responseBody as SCMTextView).text = when (fragment.selectedTab) {
                    // Each of the four ProgramType values has its own empty message.
                    ProgramType.REBATES -> fragment.getLocalizedString(R.string.ML_EnergyEfficiency_ErrMsg_Rebates)
                    ProgramType.PROGRAMS -> fragment.getLocalizedString(R.string.ML_EnergyEfficiency_ErrMsg_Programs)
                    ProgramType.TIPS -> fragment.getLocalizedString(R.string.ML_EnergyEfficiency_ErrMsg_Savings)
                    ProgramType.EDUCATION -> fragment.getLocalizedString(R.string.ML_Efficiency_EducationTip_NoData)
                }
            }
        }
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // Builds a single filter action whose click listener receives this fragment.
        val actions = java.util.ArrayList<ToolbarAction>()
        actions.add(
            ToolbarAction(
                AppUtils.getStringResource(R.string.scm_filter_icon),
                SheetClickListener(this, 0),
                1,
                getLocalizedString(R.string.ML_History_Lbl_Filter),
                spacing = AppUtils.getIntegerResource(R.integer.int_25)
            )
        )
        // With a valid session the module title is used; otherwise a fixed localized efficiency
        // title is shown.
        val toolbarConfig = createToolbarWithClose(
            this,
            if (SessionManager.isSessionValid()) ModuleHelper.getModuleTitle("WAYS_TO_SAVE") else getLocalizedString(
                R.string.ML_DASHBOARD_Anchor_Efficiency
            ),
            actions
        )
        toolbarConfig.margin = 0.0f
        return toolbarConfig
    }

    override fun observeViewModel() {
        // Loading shows the progress view. Success and both error kinds hide it, and only success
        // refreshes the list.
        viewModel.efficiencyList.observe(
            this
        ) { result: State<java.util.ArrayList<WaysToSaveData>> ->
            if (result is State.Success<*>) {
                hideLoading()
                // The filter sheet receives the account type labels gathered so far before the
                // list is redrawn.
                sortHelper!!.setItems(sortItems)
                // A null payload keeps the previous waysToSave list, so refreshContent redraws the
                // old data.
                val data = (result as State.Success<*>).data as java.util.ArrayList<WaysToSaveData>?
                if (data != null) {
                    waysToSave = data
                }
                (binding!!.responseBody as SCMTextView).text = result.data.toString()
                refreshContent(this)
            } else if (result is State.Error) {
                hideLoading()
                showSnackBar(result.message.toString(), true)
            } else if (result is State.HttpError) {
                hideLoading()
                showSnackBar(result.message.toString(), true)
            } else if (result is State.Loading) {
                showLoading(true)
            }
        }

        // Each emission replaces the contents of sortItems in place, keeping the instance shared
        // with the filter sheet.
        viewModel.accountTypes.observe(
            this
        ) { items: java.util.ArrayList<String> ->
            sortItems.clear()
            sortItems.addAll(items)
        }

        // The result is wrapped as State.Success. On success, the message says removed or added
        // depending on selectedWay.newIsSavings, so selectedWay must be set first.
        Transformations.map(viewModel.addSavingTipResult) { State.Success(it.toString()) as State<String> }.observe(
            this
        ) { result: State<String> ->
            hideLoading()
            if (result is State.Success<*>) {
                showSnackBarSuccess(
                    getLocalizedString(if (selectedWay!!.newIsSavings) R.string.ML_Common_RemoveSuccessMsg else R.string.ML_Common_AddSuccessMsg)
                )
            } else if (result is State.Error) {
                showSnackBar(result.message.toString(), true)
            } else if (result is State.HttpError) {
                showSnackBar(result.message.toString(), true)
            }
        }

        // Each value is cast to ErrorDetails, and its message is shown in a snackbar after the
        // loading view is hidden.
        Transformations.map(viewModel.liveData) { State.Error((it as ErrorDetails).message) as State<String> }.observe(
            this
        ) { result: State<String> ->
            hideLoading()
            if (result is State.Success<*>) {
                showSnackBarSuccess(
                    getLocalizedString(R.string.ML_Common_Label_Success),
                    result.data.toString()
                )
                loadWaysToSave()
            } else if (result is State.Error) {
                showSnackBar(result.message.toString(), true)
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the same EfficiencyViewModel is kept across configuration
        // changes while the fragment lives.
        viewModel = ViewModelProvider(this)[EfficiencyViewModel::class.java]
    }

    /**
     * Logs an event under the analytics name of the current tab; for example, TIPS is logged as
     * Saving Tips.
     */
    fun trackTabSelection(feature: String, elementType: String) {
        val tabName = when (selectedTab) {
            ProgramType.REBATES -> "Rebates"
            ProgramType.PROGRAMS -> "Programs"
            ProgramType.TIPS -> "Saving Tips"
            ProgramType.EDUCATION -> "Educational Tips"
        }

        trackUserBehaviour(
            "Ways to Save",
            tabName,
            feature,
            elementType
        )
    }

    /** The sort order picked in the filter sheet. */
    var sortOption: Int
        get() = sortOrder
        set(value) {
            sortOrder = value
        }

    /** The account type code picked in the filter sheet. */
    var accountTypeFilter: Int
        get() = filterCode
        set(value) {
            filterCode = value
        }

    /** Reloads the list with the picked filter; the result is sorted by sortOrder. */
    fun applyFilters() = loadWaysToSave()

    /**
     * Hides the keyboard and requests the list for filterCode and the tab's code. With the
     * defaults, REBATES and filter 7, this calls getEnergyEfficiency(7, "3"), and the answer
     * arrives through the efficiencyList observer.
     */
    fun loadWaysToSave() {
        hideKeyboard()
        viewModel.getEnergyEfficiency(
            filterCode, when (selectedTab) {
                ProgramType.REBATES -> "3"
                ProgramType.PROGRAMS -> "4"
                ProgramType.TIPS -> "1"
                ProgramType.EDUCATION -> "2"
            }
        )
    }

    /**
     * Wraps the sort sheet views in an AccountTypeFilter that shares sortItems; without a context,
     * sortHelper stays null.
     */
    fun setupSortView() {
        val llSortEff = sortViewbinding.seventh
        sortHelper = context?.let {
            AccountTypeFilter(
                it,
                sortViewbinding,
                llSortEff,
                sortItems
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.waystosave_fragment, container, false)
        // missingId, and later sortMissingId, track the view being looked up, so the exception
        // reports the first absent one. The list views are checked first, then the sheet views.
        var missingId = R.id.noTextFound
        val noTextFound = ViewBindings.findChildViewById<View>(view, R.id.noTextFound) as SCMTextView?
        if (noTextFound != null) {
            missingId = R.id.rcvWaysToSaveList
            val rcvWaysToSaveList = ViewBindings.findChildViewById<View>(view, R.id.rcvWaysToSaveList) as RecyclerView?
            if (rcvWaysToSaveList != null) {
                missingId = R.id.rlTextNotFound
                val rlTextNotFound = ViewBindings.findChildViewById<View>(view, R.id.rlTextNotFound) as RelativeLayout?
                if (rlTextNotFound != null) {
                    missingId = R.id.tlWaysToSaveList
                    val tlWaysToSaveList = ViewBindings.findChildViewById<View>(view, R.id.tlWaysToSaveList) as TabLayout?
                    if (tlWaysToSaveList != null) {
                        // The list binding is stored before the sheet lookups, so it stays set
                        // even if a sheet view is missing and the exception below is thrown.
                        binding = HttpRequestImpl(
                            view as CoordinatorLayout,
                            noTextFound,
                            rcvWaysToSaveList,
                            rlTextNotFound,
                            tlWaysToSaveList,
                            22
                        )
                        // The sort sheet views are looked up inside the fragment's root layout.
                        val sortRoot: View = binding!!.coordinatorLayout
                        var sortMissingId = R.id.btnApply
                        val btnApply = ViewBindings.findChildViewById<View>(sortRoot, R.id.btnApply) as SCMButton?
                        if (btnApply != null) {
                            sortMissingId = R.id.btnCancel
                            val btnCancel = ViewBindings.findChildViewById<View>(sortRoot, R.id.btnCancel) as SCMButton?
                            if (btnCancel != null) {
                                sortMissingId = R.id.cbSortAtoZ
                                val cbSortAtoZ =
                                    ViewBindings.findChildViewById<View>(sortRoot, R.id.cbSortAtoZ) as SCMRadioButton?
                                if (cbSortAtoZ != null) {
                                    sortMissingId = R.id.cbSortZtoA
                                    val cbSortZtoA =
                                        ViewBindings.findChildViewById<View>(sortRoot, R.id.cbSortZtoA) as SCMRadioButton?
                                    if (cbSortZtoA != null) {
                                        sortMissingId = R.id.cgAccountType
                                        val cgAccountType =
                                            ViewBindings.findChildViewById<View>(sortRoot, R.id.cgAccountType) as ChipGroup?
                                        if (cgAccountType != null) {
                                            sortMissingId = R.id.line
                                            val line =
                                                ViewBindings.findChildViewById<View>(sortRoot, R.id.line) as LinearLayout?
                                            if (line != null) {
                                                sortMissingId = R.id.llSortEff
                                                val llSortEff = ViewBindings.findChildViewById<View>(
                                                    sortRoot,
                                                    R.id.llSortEff
                                                ) as RelativeLayout?
                                                if (llSortEff != null) {
                                                    sortMissingId = R.id.sortTips
                                                    val sortTips = ViewBindings.findChildViewById<View>(
                                                        sortRoot,
                                                        R.id.sortTips
                                                    ) as SCMTextView?
                                                    if (sortTips != null) {
                                                        sortMissingId = R.id.sortingCrossIcon
                                                        val sortingCrossIcon = ViewBindings.findChildViewById<View>(
                                                            sortRoot,
                                                            R.id.sortingCrossIcon
                                                        ) as IconTextView?
                                                        if (sortingCrossIcon != null) {
                                                            sortMissingId = R.id.tvFilterTipsBy
                                                            val tvFilterTipsBy = ViewBindings.findChildViewById<View>(
                                                                sortRoot,
                                                                R.id.tvFilterTipsBy
                                                            ) as SCMTextView?
                                                            if (tvFilterTipsBy != null) {
                                                                // Only when all ten sheet views are found is
                                                                // sortViewbinding set and the root returned.
                                                                sortViewbinding = CalendarBinding(
                                                                    sortRoot,
                                                                    btnApply,
                                                                    btnCancel,
                                                                    cbSortAtoZ,
                                                                    cbSortZtoA,
                                                                    cgAccountType,
                                                                    line,
                                                                    llSortEff,
                                                                    sortTips,
                                                                    sortingCrossIcon,
                                                                    tvFilterTipsBy,
                                                                    16
                                                                )
                                                                return binding!!.coordinatorLayout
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
                        // Reached when a sheet view is absent; the view is named by its resource
                        // name.
                        val resourceName = sortRoot.resources.getResourceName(sortMissingId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point, refreshContent and any other !! use of binding will throw.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, so returning to it refetches the current tab
        // with the current filter.
        loadWaysToSave()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing arguments bundle or an unknown value keeps the current selectedTab, and a
        // missing key gives 1, which is REBATES. For example, Tab 3 opens TIPS.
        val tabState = arguments?.getInt("Tab", 1)
        selectedTab = tabState?.let { state ->
            when (state) {
                1 -> {
                    ProgramType.REBATES
                }

                2 -> {
                    ProgramType.PROGRAMS
                }

                3 -> {
                    ProgramType.TIPS
                }

                4 -> {
                    ProgramType.EDUCATION
                }

                else -> {
                    selectedTab
                }
            }
        } ?: selectedTab


        (binding!!.correlationId as RecyclerView).apply {
            setHasFixedSize(true)
            // The list scrolls vertically, with spacing between cells added by the decoration
            // below.
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                SpacingDecoration(
                    UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing),
                    1
                )
            )
        }


        binding!!.run {
            val tlWaysToSaveList = headers as TabLayout
            // Each tab is added only when ResourceUtils.isHiddenItem returns true for its key, so
            // which tabs exist and their positions depend on configuration. Each tab is selected
            // when its ProgramType matches selectedTab.
            if (ResourceUtils.isHiddenItem("WaysToSave.Rebate")) {
                tlWaysToSaveList.addTab(
                    tlWaysToSaveList.newTab()
                        .setText(getLocalizedString(R.string.ML_Programs_Navigation_Rebates))
                        .setContentDescription(getLocalizedString(R.string.ML_Programs_Navigation_Rebates))
                        .setTag(ProgramType.REBATES),
                    selectedTab == ProgramType.REBATES
                )
            }
            if (ResourceUtils.isHiddenItem("WaysToSave.Programs")) {
                tlWaysToSaveList.addTab(
                    tlWaysToSaveList.newTab()
                        .setText(getLocalizedString(R.string.ML_Programs))
                        .setContentDescription(getLocalizedString(R.string.ML_Programs))
                        .setTag(ProgramType.PROGRAMS),
                    selectedTab == ProgramType.PROGRAMS
                )
            }
            if (ResourceUtils.isHiddenItem("WaysToSave.SavingTips")) {
                tlWaysToSaveList.addTab(
                    tlWaysToSaveList.newTab()
                        .setText(getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips))
                        .setContentDescription(getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips))
                        .setTag(ProgramType.TIPS),
                    selectedTab == ProgramType.TIPS
                    )
            }

            if (ResourceUtils.isHiddenItem("WaysToSave.EducationTips")) {
                tlWaysToSaveList.addTab(
                    tlWaysToSaveList.newTab()
                        .setText(getLocalizedString(R.string.ML_Programs_Navigation_Educational_Tips))
                        .setContentDescription(getLocalizedString(R.string.ML_Programs_Navigation_Educational_Tips))
                        .setTag(ProgramType.EDUCATION),
                    selectedTab == ProgramType.EDUCATION
                )
            }
            // Shared tab styling is applied after all the tabs exist.
            setupTabLayout(binding!!.headers as TabLayout)
        }

        // Needs sortViewbinding from onCreateView and runs before the tab listener is attached.
        setupSortView()
        (binding!!.headers as TabLayout).addOnTabSelectedListener(
            TabSelectListener(
                this,
                2
            )
        )
        // Without a valid session, the account types are requested directly through the repository
        // with the current language code.
        if (!SessionManager.isSessionValid()) {
            hideKeyboard()
            val repository = viewModel.getRepository()
            val params = HashMap<String, Any?>()
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            repository.sendWithFiles(
                "https://api.utility.example/API/Efficiency/GetAllAddressType",
                "GET_ACCOUNT_TYPES",
                params
            )
        }
            // Logs the overview-open event on every view creation, whatever the session state.
            trackUserBehaviour(
                "Ways to Save",
                "N/A",
                "Click_WaysToSaveOverviewText_OpenRebatesTab",
                "WAY_01_01_01"
            )
    }

    /**
     * Returns true to consume the back press only while the sort sheet is expanded, hiding it
     * first; otherwise it returns false, leaving the press to the caller.
     */
    override fun onBackPressed(): Boolean {
        val helper = sortHelper
        if (helper != null) {
            // 3 is the expanded state of the sort sheet
            if (helper.behavior.state == 3) {
                helper.hideBottomSheet()
                return true
            }
        }
        return false
    }

}
