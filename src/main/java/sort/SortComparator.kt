package sort

import app.model2.UsageRecord

/**
 * Orders parsed usage lists; kind 5 sorts usage readings by their date.
 */
class SortComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        else -> ((a as? UsageRecord)?.xDate ?: "").compareTo((b as? UsageRecord)?.xDate ?: "")
    }
}
