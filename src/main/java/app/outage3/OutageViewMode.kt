package app.outage3

/**
 * The values of OutageFragment.viewMode.
 */
object OutageViewMode {
    const val MAP_MODE = 1
    const val LIST_MODE = 2
}
