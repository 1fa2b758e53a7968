package app.footprint.interfaces

/**
 * A footprint list that can ask for the next page of locations.
 */
interface FootprintCallback {
    fun onLoadMore()
}
