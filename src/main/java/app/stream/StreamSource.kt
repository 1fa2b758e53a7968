package app.stream

/**
 * A screen that hands out a stream of items (the outage map's tile layers).
 */
interface StreamSource
