/*
 * Handles two clicks on the demand response screen: index 0 opens the filter bottom sheet, and any
 * other index reloads the actual-versus-expected usage.
 */
package app.altaza

import android.view.View
import app.calendar.DrFilterBottomSheet

class DemandResponseClickListener(private val owner: DemandResponseUsageFragment, private val caseIndex: Int) : View.OnClickListener {

    override fun onClick(p0: View?) {
        when (caseIndex) {
            0 -> {
                // The current items and selected campaign are copied into the filter data first,
                // so the sheet opens on the present selection. The new sheet is also kept in the
                // static instance and reports back through an ItemHolder on the owner.
                owner.demandResponseFilterData.items = owner.filterItems
                owner.demandResponseFilterData.info = owner.selectedCampaign
                val fragmentManager = owner.childFragmentManager
                val filterData = owner.demandResponseFilterData
                val listener = ItemHolder(owner)
                val dialog = DrFilterBottomSheet()
                DrFilterBottomSheet.instance = dialog
                dialog.presenter = listener
                dialog.filterData = filterData
                dialog.show(fragmentManager, "DemandResponseDialogFragment")
            }

            else -> owner.fetchActualVsExpectedUsage()
        }
    }

}
