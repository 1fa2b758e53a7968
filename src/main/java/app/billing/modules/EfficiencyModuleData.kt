/*
 * Carries what one efficiency list row needs: a fragment manager, the selected tab and the
 * filtered ways-to-save entries.
 */
package app.billing.modules

import adapter.ListItem
import androidx.fragment.app.FragmentManager
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import efficiency.myhomereport.EfficiencyTab

data class EfficiencyModuleData(
    val fragmentManager:FragmentManager,
    val selectedTab: EfficiencyTab,
    val filteredEfficiencyList:ArrayList<WaysToSaveData>
) : ListItem
