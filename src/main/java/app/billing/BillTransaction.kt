/*
 * Plain holder of one billing transaction's values, all non-null strings that default to empty; it
 * has no parsing, parceling or behaviour of its own.
 */
package app.billing

class BillTransaction {
    var accountNumber: String = ""
    var docType: String = ""
    var billingDate: String = ""
    var billAmountThisPeriod: String = ""
    var powerAmount: String = ""
    var transactionAmountVal: String = ""
    var powerAmountVal: String = ""
    var transactionDataBaseDate: String = ""
    var transactionDate: String = ""
    var transactionStatus: String = ""
    var channel: String = ""
    var paymentType: String = ""
    var transactionId: String = ""
}
