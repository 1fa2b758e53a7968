package app.billing

/**
 * One row of the billing history schedule: a bill entry (transaction date, amount, due date) or a
 * payment summary (payment date, total amount, balance, status).
 */
class BillHistoryRecord {
    var transactionDate: String = ""
    var amount: String = ""
    var dueDate: String = ""
    var paymentDate: String = ""
    var totalAmount: String = ""
    var balance: String = ""
    var status: String = ""

    /** The date the bill was issued: its transaction date. */
    val billDate: String get() = transactionDate
}
