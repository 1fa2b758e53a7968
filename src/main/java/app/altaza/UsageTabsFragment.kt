/*
 * Hosts the usage area as a tab bar above a container into which one child fragment is added per
 * selected tab. onCreateView builds the binding by hand from three required views; onViewCreated
 * resolves the module id from the arguments, rebuilds the tabs from the address's meter types,
 * feature checks and read rights, then hands the chosen tab to the shared listener, whose callback
 * leads to showModule. showModule adds the matching child fragment, or opens the module elsewhere
 * when no tab carries that id. The module id lives in the companion object, so all instances share
 * it.
 */
package app.altaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.resources.ResourceUtils
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.setupTabLayout
import app.ui.util.show
import app.storage.ViewFinder
import com.braintreepayments.api.k_2
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import http.ViewBindingHolder
import app.navigation.ModuleHost
import app.ui.util.SessionManager
import tablisteners.TabSelectListener

class UsageTabsFragment : BaseFragment(), ModuleHost {

    /**
     * Non-null only from onCreateView until onDestroyView; onViewCreated, showModule,
     * getToolbarConfig and onPostResume assert it, so they must run while the view exists.
     */
    private var _binding: ViewBindingHolder? = null
    val binding: ViewBindingHolder? get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.usage_fragment, container, false)
        // id tracks the view being looked up, so a failed lookup names the first missing view;
        // with bg present but fragmentContainer absent, the message names fragmentContainer.
        var id = R.id.bg
        val background = ViewFinder.findChildViewById<View>(root, R.id.bg)
        if (background != null) {
            id = R.id.fragmentContainer
            val fragmentContainer =
                ViewFinder.findChildViewById(root, R.id.fragmentContainer) as FrameLayout?
            if (fragmentContainer != null) {
                // The root is cast rather than looked up, so a layout whose root is not a
                // CoordinatorLayout fails here with a ClassCastException.
                val coordinatorLayout = root as CoordinatorLayout
                id = R.id.tlUsage
                val tabLayout = ViewFinder.findChildViewById(root, R.id.tlUsage) as TabLayout?
                if (tabLayout != null) {
                    val binding = ViewBindingHolder(
                        coordinatorLayout, background, fragmentContainer, coordinatorLayout, tabLayout, 24,
                    )
                    _binding = binding
                    return binding.root as View
                }
            }
        }
        val missingId = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun onDataLoaded() {}
    fun onDataRefresh() {}

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The MODULE key is read first; unless it gave USAGE_COMPARE, the MODULE.PUSH key may
        // replace it, and each read falls back to the current moduleId when its key is absent.
        arguments?.let {
            moduleId =
                it.getString("com.pelnelio.scm.MODULE", moduleId)
            if (moduleId != "USAGE_COMPARE") {
                moduleId =
                    it.getString("com.pelnelio.scm.MODULE.PUSH", moduleId)
            }
        }

        val meterTypes = SessionManager.getServiceAddress()?.meterType

        // For example a meter type of "E, PV" becomes [E, PV] once spaces are removed and it is
        // split; each code stays only when its feature check passes, and unknown codes are
        // dropped. A null address or meter type gives an empty list.
        val types = (meterTypes?.replace(" ", "", false)?.split(",") ?: emptyList())
            .filter { value ->
                when (value) {
                    "PV" -> ResourceUtils.isHiddenItem("Solar")
                    "W" -> ResourceUtils.isHiddenItem("Water")
                    "G" -> ResourceUtils.isHiddenItem("Gas")
                    "E" -> ResourceUtils.isHiddenItem("Power")
                    else -> false
                }
            }

        // True only when PV is the sole remaining type, which keeps the compare tab out.
        val meterType = types.size == 1 && types[0] == "PV"

        val binding = _binding!!
        val tabLayout = binding.tlUsage as TabLayout
        // The listener is detached while tabs are cleared and re-added, so those selections never
        // reach it; it is attached again only once the tab set is final.
        tabLayout.removeOnTabSelectedListener(tabListener)
        tabLayout.removeAllTabs()

        // Add enabled tabs
        addModuleTab(
            tabLayout,
            getLocalizedString(R.string.ML_Compare_Overview),
            getLocalizedString(R.string.ML_Compare_Overview),
            "USAGE_SNAPSHOT",
            moduleId == "USAGE_SNAPSHOT"
        )

        if (!meterType && ResourceUtils.isHiddenItem("Compare") &&
            AppUtils.hasReadRightForAddress("Compare.Access")
        ) {
            addModuleTab(
                tabLayout,
                getLocalizedString(R.string.ML_DASHBOARD_Lbl_CompareSpending),
                getLocalizedString(R.string.ML_DASHBOARD_Lbl_CompareSpending),
                "USAGE_COMPARE",
                moduleId == "USAGE_COMPARE"
            )
        }

        if (ResourceUtils.isHiddenItem("DemandResponse") &&
            AppUtils.hasReadRightForAddress("Usage.DemandResponse.View")
        ) {
            addModuleTab(
                tabLayout,
                getLocalizedString(R.string.ML_DRNotifications),
                getLocalizedString(R.string.ML_DRNotifications),
                "USAGE_DEMAND_RESPONSE",
                moduleId == "USAGE_DEMAND_RESPONSE"
            )
        }

        // Setup tab behavior
        setupTabLayout(tabLayout = tabLayout)

        // Show/hide based on count
        if (tabLayout.getTabCount() > 0) tabLayout.show() else tabLayout.hide()

        // Attach final listener
        tabLayout.addOnTabSelectedListener(tabListener)

        // The position is that of the tab whose tag matches moduleId, or the first tab when none
        // matches.
        val position = tabPosition(tabLayout, moduleId) ?: 0
        // Selections made before the listener was attached never reached it, so the chosen tab is
        // passed to it directly; the snapshot tab is always added, so position 0 exists.
        tabListener.onTabSelected(tabLayout.getTabAt(position))
        applyToolbar()
    }

    private val tabListener = TabSelectListener(this, 5)

    override fun showModule(bundle: Bundle?, moduleId: String) {
        val tabLayout = _binding!!.tlUsage as TabLayout
        val tabCount = tabLayout.getTabCount()
        var targetTab: TabLayout.Tab? = null
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                // A tab with a null or non-String tag never matches.
                if ((tab?.tag is String) && (tab.tag as String) == moduleId) {
                    targetTab = tab
                    break
                }
            }
        }

        // Each case copies the caller's bundle into a new Bundle, so a null bundle yields empty
        // arguments; a matching tab whose id is outside these three cases adds nothing.
        if (targetTab != null) {
            when (moduleId) {
                "USAGE_SNAPSHOT" -> {
                    val fragment = UsageOverviewFragment()
                    val bundleTmp = Bundle()
                    if (bundle != null) {
                        bundleTmp.putAll(bundle)
                    }
                    fragment.arguments = bundleTmp
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        fragment,
                        "UsageOverviewFragment",
                        false, false
                    )
                }
                "USAGE_COMPARE" -> {
                    k_2.h("Usage Param", arguments.toString())
                    val compareFragment = CompareFragment()
                    val bundleTmp = Bundle()
                    if (bundle != null) {
                        bundleTmp.putAll(bundle)
                    }
                    compareFragment.arguments = bundleTmp
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        compareFragment,
                        "UsageCompareFragment",
                        false, false
                    )
                }
                "USAGE_DEMAND_RESPONSE" -> {
                    val fragment = DemandResponseUsageFragment()
                    val bundleTmp = Bundle()
                    if (bundle != null) {
                        bundleTmp.putAll(bundle)
                    }
                    fragment.arguments = bundleTmp
                    AppUtils.addFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        fragment,
                        "UsageDemandResponseFragment",
                        false, false
                    )
                }
            }
        } else if (context != null) {
            // Reached only when no tab carries moduleId and the fragment still has a context.
            UiHelper.openModule(requireContext(), moduleId, bundle)
        }
    }



    /**
     * The margin flag is set when fewer than two tabs exist, as with a lone snapshot tab.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return buildAccountToolbar(
            hasGradient = false,
            showMargin = (_binding!!.tlUsage as TabLayout).getTabCount() < 2
        )
    }

    override fun onPostResume() {
        // Recomputes the filtered meter types from the current session address in the same way as
        // onViewCreated.
        val types = SessionManager.getServiceAddress()?.meterType?.let {
            it.replace(" ", "", false).split(",")
        } ?: emptyList()

        val mt = types.filter { t ->
            when (t) {
                "PV" -> {
                    ResourceUtils.isHiddenItem("Solar")
                }
                "W" -> {
                    ResourceUtils.isHiddenItem("Water")
                }
                "G" -> {
                    ResourceUtils.isHiddenItem("Gas")
                }
                "E" -> {
                    ResourceUtils.isHiddenItem("Power")
                }
                else -> false
            }
        }

        // With solar as the only utility, the compare tab is removed if present.
        if (mt.size == 1 && mt[0] == "PV" && ResourceUtils.isHiddenItem("Compare") && AppUtils.hasReadRightForAddress("Compare.Access")) {
            val tabLayout = _binding!!.tlUsage as TabLayout
            // When no tab carries the compare tag, nothing is removed.
            tabPosition(tabLayout, "USAGE_COMPARE")?.let { tabLayout.removeTabAt(it) }
        }
    }

    companion object {
        /**
         * Serves both as the fallback for the argument reads and as the id used to pick the
         * starting tab, and keeps its value after an instance is destroyed.
         */
        var moduleId: String = "USAGE_SNAPSHOT"

        @JvmStatic
        fun addModuleTab(
            tabLayout: TabLayout,
            title: String,
            description: String,
            value: String,
            select: Boolean,
        ) {
            val tab = tabLayout.newTab()
            tab.setText(title)
            tab.contentDescription = description
            tab.tag = value
            // Only the first tab added is selected on insertion; select can move the selection
            // later, e.g. a compare tab added with select true takes it from the snapshot tab.
            tabLayout.addTab(tab, tabLayout.tabCount == 0)

            if (select) {
                tab.select()
            }
        }
    }

    /** The position of the tab whose tag is [tag], or null when no tab has it. */
    private fun tabPosition(tabLayout: TabLayout, tag: String?): Int? =
        (0 until tabLayout.getTabCount()).firstOrNull { i -> tabLayout.getTabAt(i)?.tag == tag }
}
