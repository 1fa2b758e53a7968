package app.billing2

/**
 * Names the chart category that a data item belongs to.
 */
interface ValueLabeler {
    fun resolveLabel(item: Any?): String?
}
