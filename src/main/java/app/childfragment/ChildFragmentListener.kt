package app.childfragment

/**
 * A map screen shown as a child fragment: told when its map is ready and when it has loaded.
 */
interface ChildFragmentListener {
    fun onMapReady()

    fun onMapLoaded()
}
