/*
 * Wraps one SearchCriteria as a ListItem row; equality and hash depend on that criteria alone.
 */
package app.adapter

import app.efficiency.report.SearchCriteria
import adapter.ListItem

data class ItemData(val item: SearchCriteria) : ListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemData) return false
        return item == other.item
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "ModuleData(item=$item)"
    }
}
