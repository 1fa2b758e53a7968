/*
 * When a view is clicked, opens the detail of the first or second ways-to-save entry, chosen by
 * the position given at construction.
 */
package app.billing.modules

import android.view.View
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import efficiency.myhomereport.WaysToSaveNavigator

class WaysToSaveClickListener(
    private var efficiencyList: ArrayList<WaysToSaveData>,
    private var readMoreCallback: WaysToSaveNavigator,
    private var pos: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Position 0 opens entry 0 and any other position opens entry 1, so a click does nothing
        // when the list is too short.
        when (pos) {
            0 -> if (efficiencyList.size>0)readMoreCallback.openWaysToSaveDetail(efficiencyList[0])
            else -> if (efficiencyList.size>1)readMoreCallback.openWaysToSaveDetail(efficiencyList[1])
        }
    }


}
