/*
 * One TabLayout listener shared by several screens, where kind decides how target is cast and
 * driven. On selection most kinds read the tab's tag as that screen's model (EventTab,
 * ProgramType, NotificationType, SCMModule or a module id string), update the fragment, start its
 * load and refresh tab fonts. TAB_VIEW_PAGER only moves the pager, and TAB_CALLBACK hands the tab
 * to a lambda. Reselection reloads for DR events and usage, only logs for EV and service options,
 * and does nothing otherwise. A kind that does not match target's real type fails with
 * ClassCastException.
 */
package tablisteners

import app.demandresponse.ProgramType
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager
import app.clicks.ServiceOptionFragment
import com.pelnelio.scm.application.constants.SCMModule
import app.module.NotificationType
import app.altaza.UsageTabsFragment
import app.ui.util.updateTabFonts
import com.braintreepayments.api.k_2
import app.efficiency.report.EventTab
import app.demandresponse.DrEventListFragment
import app.demandresponse.WaysToSaveFragment
import electricvehicle.ElectricVehicleTabFragment
import kotlin.NoWhenBranchMatchedException

/**
 * [TabLayout.OnTabSelectedListener] that dispatches on [kind] to the tab handling of one screen.
 *
 * - [TAB_VIEW_PAGER]
 * - [TAB_DR_EVENTS]
 * - [TAB_WAYS_TO_SAVE]
 * - [TAB_EV_MODULES]
 * - [TAB_SERVICE_OPTION_MODULES]
 * - [TAB_USAGE]
 */
class TabSelectListener(
    private val target: Any,
    private val kind: Int
) : TabLayout.OnTabSelectedListener {

    /** A listener that hands each selected tab to onSelected. */
    constructor(onSelected: (TabLayout.Tab?) -> Unit) : this(onSelected, TAB_CALLBACK)

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (kind) {
            // The tab position maps one to one onto the pager page; a null tab throws because of
            // the !!.
            TAB_VIEW_PAGER ->
                (target as ViewPager).setCurrentItem(tab!!.position)

            TAB_DR_EVENTS -> {
                val f = target as DrEventListFragment
                f.selectedTab = tab?.tag as EventTab
                // Ordinal 0 loads upcoming events; 1 and 2 hide the keyboard and request DR data
                // with codes "2" and "3"; any other ordinal does nothing.
                when (f.selectedTab.ordinal) {
                    0 -> f.loadUpcomingEvents()
                    1 -> {
                        f.hideKeyboard()
                        f.viewModel.getDrData("2")
                    }
                    2 -> {
                        f.hideKeyboard()
                        f.viewModel.getDrData("3")
                    }
                }
                updateTabFonts(f.binding!!.tlDREvents)
            }

            TAB_WAYS_TO_SAVE -> {
                val f = target as WaysToSaveFragment
                // pageno is reset to -1 before loading, and the tab's code is written into
                // arguments under "Tab" only when arguments exist.
                f.pageno = -1
                f.selectedTab = tab?.tag as ProgramType
                f.arguments?.putInt("Tab", f.selectedTab.code)
                // For example, ordinal 2 logs Click_SavingTips_OpenSavingTipsTab with screen
                // WAY_01_01_16; an ordinal above 3 throws NoWhenBranchMatchedException.
                val tapName = when (f.selectedTab.ordinal) {
                    0 -> "Click_Rebates_OpenRebatesTab"
                    1 -> "Click_Programs_OpenProgramsTab"
                    2 -> "Click_SavingTips_OpenSavingTipsTab"
                    3 -> "Click_EducationalTips_OpenEducationalTipsTab"
                    else -> throw NoWhenBranchMatchedException()
                }
                val screenName = when (f.selectedTab.ordinal) {
                    0 -> "WAY_01_01_02"
                    1 -> "WAY_01_01_09"
                    2 -> "WAY_01_01_16"
                    3 -> "WAY_01_01_23"
                    else -> throw NoWhenBranchMatchedException()
                }
                f.trackTabSelection(tapName, screenName)
                f.loadWaysToSave()
                updateTabFonts(f.binding!!.headers as TabLayout)
            }

            TAB_EV_MODULES -> {
                // A tag of another type becomes null through as?, so fonts are still updated and
                // the tab logged, but showModule is skipped.
                val module = tab?.tag as? NotificationType
                val f = target as ElectricVehicleTabFragment
                updateTabFonts(f.binding!!.tlEV)
                k_2.i("EVFragment", "Tab Selected: ${module?.label}")
                module?.let { f.showModule(null, it.code) }
            }

            TAB_SERVICE_OPTION_MODULES -> {
                // The service tabs carry their SCMModule as the tag (ServiceOptionFragment).
                val module = tab?.tag as? SCMModule
                val f = target as ServiceOptionFragment
                updateTabFonts(f.binding!!.tlService)
                k_2.i("BillingFragment", "Tab Selected: ${module?.moduleId}")
                module?.let { f.showModule(f.arguments, it.moduleId) }
            }

            // The secondary constructor uses this kind, so here target is the lambda it was given.
            TAB_CALLBACK -> (target as (TabLayout.Tab?) -> Unit)(tab)

            else -> {
                // This branch covers TAB_USAGE and any unlisted kind; the tag must be a non-null
                // String module id.
                val moduleID = tab?.tag as String
                val f = target as UsageTabsFragment
                updateTabFonts(f.binding!!.tlUsage as TabLayout)
                f.showModule(f.arguments, moduleID)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {
        when (kind) {
            TAB_VIEW_PAGER -> {}
            // Reselecting a DR tab reloads the same data as selection but leaves the tab fonts as
            // they are.
            TAB_DR_EVENTS -> {
                val f = target as DrEventListFragment
                f.selectedTab = tab?.tag as EventTab
                when (f.selectedTab.ordinal) {
                    0 -> f.loadUpcomingEvents()
                    1 -> {
                        f.hideKeyboard()
                        f.viewModel.getDrData("2")
                    }
                    2 -> {
                        f.hideKeyboard()
                        f.viewModel.getDrData("3")
                    }
                }
            }
            TAB_WAYS_TO_SAVE -> { /* intentionally empty */ }
            TAB_EV_MODULES ->
                k_2.i("EVFragment", "Tab ReSelected: ${(tab?.tag as? NotificationType)?.label}")

            TAB_SERVICE_OPTION_MODULES ->
                k_2.i("BillingFragment", "Tab ReSelected: ${(tab?.tag as? NotificationType)?.label}")

            TAB_CALLBACK -> {}

            else ->
                (target as UsageTabsFragment).showModule(target.arguments, tab?.tag as String)
        }
    }

    /**
     * TAB_USAGE is never matched by name in the when blocks; it reaches their else branches.
     */
    companion object {
        const val TAB_VIEW_PAGER = 0
        const val TAB_DR_EVENTS = 1
        const val TAB_WAYS_TO_SAVE = 2
        const val TAB_EV_MODULES = 3
        const val TAB_SERVICE_OPTION_MODULES = 4
        const val TAB_USAGE = 5
        const val TAB_CALLBACK = 6
    }
}
