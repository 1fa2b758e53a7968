package app.billing

class PaymentPlanDetails {
    @JvmField
    var type: String = ""
    var code: String = ""
    var status: String = ""
    var planStartDate: String = ""
    var startDate: String = ""
    var endDate: String = ""
    var cancelReason: String = ""
    var instalmentFrequency: String = ""
    var invoices: ArrayList<Any> = ArrayList()
    var schedules: ArrayList<Contact2> = ArrayList()
}
