/*
 * Holds only a transaction id string, empty until set.
 */
package app.billing

class PaymentResult {
    var transactionId: String = ""
}
