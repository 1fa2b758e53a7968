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
}
