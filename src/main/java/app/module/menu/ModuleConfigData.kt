/*
 * List item that wraps one DetailedItem. Equality, hash and text all follow data, so using any of
 * them before data is set throws.
 */
package app.module.menu

import adapter.ListItem
import app.listitem.DetailedItem

class ModuleConfigData : ListItem {

    lateinit var data: DetailedItem

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModuleConfigData)return false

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
