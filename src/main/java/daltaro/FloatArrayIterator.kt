/*
 * Steps once through a FloatArray, front to back, keeping the cursor in index.
 */
package daltaro

import java.util.NoSuchElementException

@PublishedApi
internal class FloatArrayIterator(private val array: FloatArray) : FloatIterator() {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextFloat(): Float {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the failed increment, so index stays at array.size and hasNext keeps
            // returning false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
