/*
 * Serves as one TabLayout listener shared by several screens. tabType decides which fragment class
 * and binding class the stored values are cast to, and which enum each tab's tag must hold. A
 * mismatch, or a null tab or tag, fails the cast. On selection the screen is updated and its tab
 * fonts refreshed. Reselection repeats the action without touching fonts for types 0, 3 and the
 * outage case, does nothing for 1 and 2, and unselection does nothing.
 */
package efficiency.myhomereport

import app.demandresponse.AboutMyHomeFragment
import app.demandresponse.AnnualGoalFragment
import app.demandresponse.BillingPeriod
import app.demandresponse.SavingsTipsFragment
import app.demandresponse.SurveyType
import app.layout.EfficiencyTipsBinding
import app.layout.WeatherOptionsBinding
import app.outage3.OutageFragment
import app.outage3.ScheduleType
import app.ui.BaseFragment
import app.ui.util.updateTabFonts
import android.support.v4.media.MapTypeSheetBinding
import com.google.android.material.tabs.TabLayout
import app.efficiency.report.ReportTab
import screens.ButtonBarBinding

/**
 * binding is typed Any because its real class depends on tabType.
 */
class MyHomeTabListener(private val fragment: BaseFragment, private val binding: Any, private val tabType: Int) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tabType) {
            0 -> {
                (fragment as MyHomeReportFragment).selectTab(tab?.tag as EfficiencyTab)
                updateTabFonts((binding as EfficiencyTipsBinding).efficiencyTipsTabs)
            }

            1 -> {
                val annualGoalFragment = fragment as AnnualGoalFragment
                val tabAnnualGoal = tab?.tag as BillingPeriod
                annualGoalFragment.selectedTab = tabAnnualGoal

                // ANNUAL and MONTHLY both rebuild the budget list, while TIP first fetches the
                // yearly goal and then builds the tips list.
                when (tabAnnualGoal) {
                    BillingPeriod.ANNUAL -> {
                        annualGoalFragment.setupBudgetRecycler()
                    }

                    BillingPeriod.TIP -> {
                        annualGoalFragment.fetchYearlyGoal()
                        annualGoalFragment.setupTipsRecycler()
                    }

                    BillingPeriod.MONTHLY -> {
                        annualGoalFragment.setupBudgetRecycler()
                    }

                }
                updateTabFonts((binding as ButtonBarBinding).thirdChild as TabLayout)
            }

            2 -> {
                (fragment as AboutMyHomeFragment).run {
                    val type = tab?.tag as SurveyType
                    showTab(type)
                    updateTabFonts((this@MyHomeTabListener.binding as WeatherOptionsBinding).delegate as TabLayout)
                }
            }

            3 -> {
                SavingsTipsFragment.onTabSelected(fragment as SavingsTipsFragment, tab?.tag as ReportTab)
                updateTabFonts((binding as EfficiencyTipsBinding).efficiencyTipsTabs)
            }
            else -> {
                OutageFragment.selectTab(fragment as OutageFragment, tab?.tag as ScheduleType)
                updateTabFonts((binding as MapTypeSheetBinding).i as TabLayout)
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        when (tabType) {
            0 -> {
                (fragment as MyHomeReportFragment).apply {
                    selectTab((tab?.tag as EfficiencyTab))
                }
            }

            1 -> {
            }

            2 -> {
            }

            3 -> {
                SavingsTipsFragment.onTabSelected(fragment as SavingsTipsFragment, tab?.tag as ReportTab)
            }
            else -> {
                OutageFragment.selectTab(fragment as OutageFragment, (tab?.tag) as ScheduleType)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
