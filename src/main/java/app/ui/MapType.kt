package app.ui

/**
 * Map display kinds, in the order the map type sheet lists them.
 */
enum class MapType {
    MAP,
    SATELLITE,
    HYBRID,
    TERRAIN
}
