/*
 * Wraps an enum's entries array as a read-only list. Membership and index lookups take constant
 * time by checking the element's ordinal slot. writeReplace serialises the list through
 * EnumEntriesSerializationProxy.
 */
package enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries
import kotlin.enums.EnumEntriesSerializationProxy

class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: @UnsafeVariance E): Boolean {
        val ordinal = element.ordinal
        // An element belongs here only if the entry at its ordinal is that same instance
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun indexOf(element: @UnsafeVariance E): Int {
        val ordinal = element.ordinal
        // A constant from another enum whose ordinal is in range fails the identity check and gets
        // -1.
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }

    /**
     * Each constant occupies exactly one slot, so its last index equals its first.
     */
    override fun lastIndexOf(element: @UnsafeVariance E): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
