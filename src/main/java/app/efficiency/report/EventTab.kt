package app.efficiency.report

/**
 * The demand response event tabs, in tab order.
 */
enum class EventTab(val label: String) {
    UPCOMING("Upcoming"),
    ACTIVE("Active"),
    PREVIOUS("Previous")
}
