package values

/**
 * Demand response savings over one period (an event, a year or a month), as the server sends them.
 */
class DateValue {
    var savedUnits: String = ""
    var savedAmount: String = ""
    var incentiveEarned: String = ""
}
