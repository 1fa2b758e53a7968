/*
 * Steps once through a CharArray, front to back, keeping the cursor in index.
 */
package daltaro

import java.util.NoSuchElementException

@PublishedApi
internal class CharArrayIterator(private val array: CharArray) : CharIterator() {
    private var index = 0
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextChar(): Char {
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
