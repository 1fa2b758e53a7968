/*
 * Static wrappers over Kotlin's list and iterable extensions, so Java code can call them as plain
 * methods. Each wrapper delegates in one line and keeps the extension's own behaviour on empty
 * input.
 */
package app.collections

/**
 * List helpers in the argument order the callers use.
 */
object ListUtils {
    /**
     * On an empty list, first and last throw NoSuchElementException, while the OrNull forms return
     * null.
     */
    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()

    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()

    @JvmStatic
    fun <T> elementOrNull(list: List<T>): T? = list.getOrNull(0)

    @JvmStatic
    fun <T> last(list: List<T>): T = list.last()

    @JvmStatic
    fun <T> lastOrNull(list: List<T>): T? = list.lastOrNull()

    /**
     * True when any element equals the given value, compared with equals; a null value matches a
     * null element.
     */
    @JvmStatic
    fun <T> findByIndex(list: List<T>, index: T?): Boolean = list.any { it == index }

    @JvmStatic
    fun <T> contains(items: Iterable<T>, element: T): Boolean = items.contains(element)

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toMutableSet(items: Iterable<T>): MutableSet<T> = items.toMutableSet()

    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
        list.sortWith(comparator)
    }

    @JvmStatic
    fun <T> sortedWith(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)

    @JvmStatic
    fun <T> sortList(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)
}
