package app.efficiency.report

/**
 * The tabs of the saving tips screen: the tips list and the annual goal.
 */
enum class ReportTab(val title: String) {
    TIPS("Tips"),
    GOAL("Goal")
}
