package app.efficiency.model

/**
 * A bar of the user's rank chart: its month and four-digit year.
 */
class UserRankBarData {
    var month: String = ""
    var year: String = ""
}
