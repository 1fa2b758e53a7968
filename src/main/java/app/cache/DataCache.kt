package app.cache

/**
 * Data kept for the session; cleared when the menu list is refreshed.
 */
object DataCache {
    @JvmField
    var cachedData: Any? = null
}
