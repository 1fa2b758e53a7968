package app.efficiency.report

import values.DateValue

/**
 * One demand response event of the event list, with the customer's opt status and savings.
 */
class DrEvent {
    var eventId: String = ""
    var programName: String = ""
    var curtailment: String = ""
    var eventDate: String = ""
    var eventTime: String = ""
    var endDate: String = ""
    var eventSummary: String = ""
    var eventDuration: String = ""
    var countDown: String = ""
    var optStatus: String = ""
    var manufacturer: String = ""
    var model: String = ""
    var licensePlateNumber: String = ""
    var savingData: DateValue = DateValue()
    var forms: ArrayList<Form> = ArrayList()

    /**
     * A named flag of the event, such as IS_OPTED_INOUT ("Y" or "N").
     */
    class Form {
        var formName: String = ""
        var value: String = ""
    }
}
