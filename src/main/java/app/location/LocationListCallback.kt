package app.location

/**
 * Receives a loaded list (for example the states or footprint locations a request returned).
 */
interface LocationListCallback {
    fun onListLoaded(items: ArrayList<*>)
}
