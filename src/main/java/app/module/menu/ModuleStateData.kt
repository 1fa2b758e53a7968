/*
 * List item that wraps one ItemSummary. Two instances are equal exactly when their data are equal,
 * and any use before data is assigned throws.
 */
package app.module.menu

import adapter.ListItem
import app.listitem.ItemSummary

class ModuleStateData : ListItem {

    lateinit var data: ItemSummary

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModuleStateData)return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "ModuleData(data=$data)"
    }
}
