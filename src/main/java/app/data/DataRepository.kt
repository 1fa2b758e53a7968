package app.data

/**
 * Receives a holder's items once they are loaded.
 */
interface DataRepository {
    fun onLoaded(items: List<*>)
}
