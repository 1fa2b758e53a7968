/*
 * Holds a payment plan's strings and lists. instalments and contacts return the same list object
 * as schedules, so changes made through any of them show in all three; only type is a raw Java
 * field.
 */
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

    // Other names callers use for schedules and instalmentFrequency.
    val instalments: ArrayList<Contact2>
        get() = schedules
    val contacts: ArrayList<Contact2>
        get() = schedules
    val frequency: String
        get() = instalmentFrequency
}
