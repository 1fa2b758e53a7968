package sorting

import app.location.Location2

/**
 * Kinds 7 and 8 order payment locations, nearest first.
 */
class IndexedComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            7, 8 -> (o1 as Location2).distance.compareTo((o2 as Location2).distance)
            else -> 0
        }
    }
}
