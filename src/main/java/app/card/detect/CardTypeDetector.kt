/*
 * Strips every non-digit, then tests the digit prefixes against brand ranges in a fixed order, and
 * the first match wins.
 */
package app.card.detect

import app.card.ActionType

object CardTypeDetector {

    /**
     * The brand of a card number from its leading digits, or null when none matches.
     */
    @JvmStatic
    fun detect(cardNumber: String): ActionType? {
        val digits = cardNumber.filter { it.isDigit() }
        if (digits.isEmpty()) return null
        // With one digit, take(2) is that digit alone, so "5" gives 5 and no two-digit range
        // matches.
        val two = digits.take(2).toIntOrNull() ?: -1
        val three = digits.take(3).toIntOrNull() ?: -1
        val four = digits.take(4).toIntOrNull() ?: -1
        // Order decides overlaps: "6221" fails the Discover and JCB tests, so two == 62 gives
        // UNIONPAY.
        return when {
            digits.startsWith("4") -> ActionType.VISA
            two == 34 || two == 37 -> ActionType.AMERICANEXPRESS
            two in 51..55 || (digits.length >= 4 && four in 2221..2720) -> ActionType.MASTERCARD
            digits.startsWith("6011") || two == 65 || (digits.length >= 3 && three in 644..649) -> ActionType.DISCOVER
            digits.length >= 4 && four in 3528..3589 -> ActionType.JCB
            two == 62 -> ActionType.UNIONPAY
            else -> null
        }
    }
}
