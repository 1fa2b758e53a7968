/*
 * Wraps an optional list as a ListItem; two instances are equal when their lists are equal.
 */
package app.adapter

import adapter.ListItem

data class ListData(var list : ArrayList<*>?=null): ListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListData) return false
        return list == other.list
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, which agrees with two null lists comparing equal.
        return list.hashCode()
    }

    override fun toString(): String {
        return "ModuleData(list=$list)"
    }
}
