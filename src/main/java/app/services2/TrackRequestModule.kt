package app.services2

/**
 * Shared module of the tracked request rows; the rows keep no state of their own.
 */
class TrackRequestModule
