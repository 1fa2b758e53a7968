package app.efficiency.report

/**
 * A demand response event with the customer's savings totals, as handed to the event detail screen.
 */
class DrEventDetails {
    var eventId: String = ""
    var manufacturer: String = ""
    var model: String = ""
    var licensePlateNumber: Double = 0.0
    var countDown: String = ""
    var optStatus: String = ""
    var eventDuration: String = ""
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

    /** The event detail screen's names for the same fields: the date comes in [model]. */
    var eventDate: String
        get() = model
        set(value) { model = value }
    var eventLabel: String
        get() = manufacturer
        set(value) { manufacturer = value }
    var licensePlate: Double
        get() = licensePlateNumber
        set(value) { licensePlateNumber = value }
    var duration: String
        get() = eventDuration
        set(value) { eventDuration = value }
}
