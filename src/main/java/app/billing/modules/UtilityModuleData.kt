/*
 * List item pairing a utility billing response with an efficiency tab; toString labels it
 * ModuleData, the same prefix TabModuleData uses.
 */
package app.billing.modules

import adapter.ListItem
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import efficiency.myhomereport.EfficiencyTab

data class UtilityModuleData(
  val currentBillData: UtilityBillingResponse,
  val utility: EfficiencyTab
) : ListItem {

  override fun toString(): String =
    "ModuleData(currentBillData=$currentBillData, utility=$utility)"
}
