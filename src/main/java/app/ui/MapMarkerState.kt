package app.ui

/**
 * Load state of a map's markers, read before clusters are drawn.
 */
class MapMarkerState {
    var isMapLoaded: Boolean = false
}
