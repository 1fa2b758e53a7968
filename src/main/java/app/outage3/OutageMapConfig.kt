package app.outage3

/**
 * Camera settings of the outage map.
 */
object OutageMapConfig {
    /** Zoom the map opens at and returns to on an outage. */
    const val DEFAULT_ZOOM = 12f
}
