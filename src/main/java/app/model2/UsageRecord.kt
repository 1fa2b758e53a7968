package app.model2

/**
 * One usage reading as the usage APIs return it: its date, usage, cost and label. value holds the
 * text that a chart layer shows; groupKey groups readings of one period.
 */
class UsageRecord {
    var date: String = ""
    var xDate: String = ""
    var usage: String = ""
    var cost: String = ""
    var label: String = ""
    var groupKey: String? = null
    var value: String = ""
}
