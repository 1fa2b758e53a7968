/*
 * Pairs one EBillData with a FragmentManager as a list item; eBill returns the same eBillData, and
 * toString prints both.
 */
package adapterdelegates

import androidx.fragment.app.FragmentManager
import com.pelnelio.scm.module.billing.model.EBillData
import adapter.ListItem

data class EBillModuleData(
    val eBillData: EBillData, val fragmentManager: FragmentManager
) : ListItem {

    val eBill: EBillData get() = eBillData

    override fun toString(): String =
        "ModuleData(eBillData=$eBillData, fragmentManager=$fragmentManager)"
}
