package app.mapsetup

/**
 * Which of the map's own controls a map screen shows.
 */
class MapSetup(
    val compassEnabled: Boolean,
    val mapToolbarEnabled: Boolean,
    val zoomControlsEnabled: Boolean
) {
    companion object {
        /** No compass, map toolbar or zoom buttons; the screen has its own controls. */
        @JvmField
        val DEFAULT = MapSetup(compassEnabled = false, mapToolbarEnabled = false, zoomControlsEnabled = false)
    }
}
