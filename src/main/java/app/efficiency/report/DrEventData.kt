package app.efficiency.report

/**
 * The demand response event that the event detail screen reads back from its argument.
 */
class DrEventData {
    var eventId: String = ""
    var eventDate: String = ""
    var eventLabel: String = ""
    var licensePlate: Double = 0.0
    var countDown: String = ""
    var optStatus: String = ""
    var duration: String = ""
    var savedUnits: String = ""
    var savedAmount: String = ""
    var incentiveEarned: String = ""
    var currentYearPassed: String = ""
    var totalOptIn: String = ""
    var totalOptOut: String = ""
    var yearlySavedUnits: String = ""
    var yearlySavedAmount: String = ""
    var yearlyIncentiveEarned: String = ""
    var monthlySavedUnits: String = ""
    var monthlySavedAmount: String = ""
    var monthlyIncentiveEarned: String = ""
}
