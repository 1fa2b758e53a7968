/*
 * Wraps a DemoItem as a ListItem whose equality, hash and text all come from that item, so
 * wrappers of equal items compare equal.
 */
package app.adapter

import adapter.ListItem
import app.efficiency.report.DemoItem

class ModuleDataItem(val data: DemoItem) : ListItem{
    override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ModuleDataItem) return false
            return data == other.data
        }



        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "ModuleData(data=$data)"
        }

}
