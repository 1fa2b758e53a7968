/*
 * Adapts a two-argument function into a java.util.Comparator. Every kind value, known or not,
 * calls the same comparison, so kind never changes the ordering.
 */
package app.billing

class FunctionComparator<K>(comparison: (K, K) -> Int, kind: Int) : java.util.Comparator<K> {
    private val kind: Int
    private val comparison: (K, K) -> Int

    override fun compare(o1: K, o2: K): Int {
        return when (kind) {
            3 -> comparison(o1, o2)
            2 -> comparison(o1, o2)
            1 -> comparison(o1, o2)
            0 -> comparison(o1, o2)
            else -> comparison(o1, o2)
        }
    }

    init {
        this.kind = kind
        this.comparison = comparison
    }
}
