/*
 * Quarter usage row payload: a fragment manager, the selected tab and a quarter list that may be
 * null.
 */
package app.billing.modules

import adapter.ListItem
import androidx.fragment.app.FragmentManager
import efficiency.myhomereport.EfficiencyTab
import model.parcel.QuarterInfo

data class QuarterUsageModuleData(
    val fragmentManager:FragmentManager,
    val selectedTab: EfficiencyTab,
    val quarterUsage:ArrayList<QuarterInfo>?
) : ListItem
