package app.billing

class AccountDetail {
    var paymentTypeId: String = ""
    var cardType: String = ""
    var cardNumber: String = ""
    var cardId: String = ""
    var recPaymentDate: String = ""
    var recurringId: String = ""
    var recPaymentDatedDesc: String = ""
    var enrolledDate: String = ""

    // The card on the recurring payment is the default payment reference.
    val defaultPaymentRef: String
        get() = cardId

    // The auto-pay screen reads the same record as a payment method: its token is the card id, its
    // method the card number, its type the payment type id ("CD" for a card) and its date the
    // recurring payment date.
    val paymentToken: String
        get() = cardId
    val referenceNumber: String
        get() = cardId
    val method: String
        get() = cardNumber
    val type: String
        get() = paymentTypeId
    val date: String
        get() = recPaymentDate

    // Deleting an auto payment names it by its recurring id.
    val accountId: String
        get() = recurringId
    val token: String
        get() = recurringId
}
