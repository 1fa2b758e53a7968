package directdebit

/**
 * The direct debit set-up of an account, as the direct debit lookup returns it. The auto-pay screen
 * keeps the last one it received.
 */
class DirectDebitDetails
