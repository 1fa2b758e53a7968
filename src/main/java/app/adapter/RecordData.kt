/*
 * Wraps one GeoPoint as a ListItem row; two rows are equal, and hash alike, exactly when their
 * GeoPoint values are equal.
 */
package app.adapter

import app.efficiency.report.GeoPoint
import adapter.ListItem

data class RecordData(val data: GeoPoint) : ListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordData) return false
        return data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "ModuleData(data=$data)"
    }
}
