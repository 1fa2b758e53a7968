/*
 * A list item pairing a DrEvent with its selected EventTab; two items are equal when their events
 * are equal and they hold the very same tab object.
 */
package app.adapter

import adapter.ListItem
import app.efficiency.report.DrEvent
import app.efficiency.report.EventTab

class ModuleTabData : ListItem{
    lateinit var selectedTab: EventTab
    lateinit var data: DrEvent
    /**
     * equals, hashCode and toString all throw if either lateinit field is still unset.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModuleTabData) return false
        return if(data!=other.data)
            return false
        else
            selectedTab === other.selectedTab
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + selectedTab.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModuleData(data=$data, selectedTab=$selectedTab)"
    }

}
