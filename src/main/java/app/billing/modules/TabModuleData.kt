/*
 * List item pairing a fragment manager with the selected efficiency tab; toString labels it
 * ModuleData and shows both fields.
 */
package app.billing.modules

import adapter.ListItem
import androidx.fragment.app.FragmentManager
import efficiency.myhomereport.EfficiencyTab

data class TabModuleData(
  val fragmentManager: FragmentManager,
  val selectedTab: EfficiencyTab
) : ListItem {

  override fun toString(): String =
    "ModuleData(fragmentManager=$fragmentManager, selectedTab=$selectedTab)"
}
