/*
 * Collects a sequence into a list, consuming its iterator once and choosing the kind of list by
 * how many elements there are.
 */
package util.seq

import com.google.android.gms.internal.measurement.k3_2

abstract class SequenceUtils : BaseSequence() {

    companion object {

        @JvmStatic
        fun <T> toList(sequence: Sequence<T>): List<T> {
            val iterator = sequence.iterator()
            if (!iterator.hasNext()) {
                return emptyList()
            } else {
                val first = iterator.next()
                // Exactly one element goes to k3_2.w; zero elements give emptyList(), and two or
                // more give an ArrayList that keeps the sequence order.
                if (!iterator.hasNext()) {
                    return k3_2.w(first)
                } else {
                    val result = ArrayList<T>()
                    result.add(first)
                    while (iterator.hasNext()) {
                        result.add(iterator.next())
                    }
                    return result
                }

            }
        }

        // Its receiver is always null, so this always throws.
        @JvmStatic
        fun newArrayList(): ArrayList<Any?> {
            ArrayList<Any?>()
            throw NullPointerException()
        }
    }
}
