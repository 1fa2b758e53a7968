package app.card

/**
 * Card brands; value is the brand name the card screens compare and store.
 */
enum class ActionType(val value: String) {
    VISA("VISA"),
    MASTERCARD("MASTERCARD"),
    AMERICANEXPRESS("AMERICANEXPRESS"),
    DISCOVER("DISCOVER"),
    JCB("JCB"),
    UNIONPAY("UNIONPAY")
}
