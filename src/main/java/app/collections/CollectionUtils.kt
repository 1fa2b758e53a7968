package app.collections

/**
 * Collection helpers in the argument order the callers use.
 */
object CollectionUtils {
    @JvmStatic
    fun <T> addTo(element: T, collection: MutableCollection<T>): Boolean = collection.add(element)

    /** The size of a collection, or 10 for any other iterable: a capacity hint. */
    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10

    @JvmStatic
    fun <T> snapshot(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
