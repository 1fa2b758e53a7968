/*
 * items and usageList build a new list on each read with only the matching elements, or give null
 * when the raw list is null.
 */
package model.parcel

import com.pelnelio.scm.module.efficiency.model.WaysToSaveData

class EfficiencyResult {
    var efficiencyData: ArrayList<Any?>? = null
    var quarterly: ArrayList<Any?>? = null

    val items: ArrayList<WaysToSaveData>?
        get() = efficiencyData?.filterIsInstanceTo(ArrayList<WaysToSaveData>())

    val usageList: ArrayList<QuarterInfo>?
        get() = quarterly?.filterIsInstanceTo(ArrayList<QuarterInfo>())
}
