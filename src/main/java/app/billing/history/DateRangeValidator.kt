/*
 * A validation rule that checks the filter fragment's chosen dates and ignores the text passed in:
 * mode 0 needs a start date, mode 1 an end date, and other modes need the start not after the end.
 */
package app.billing.history

import app.error2.ErrorResult
import java.util.Date

class DateRangeValidator(
    private val fragment: BillingHistoryFilterFragment,
    message: String,
    private val mode: Int
) : ErrorResult(message!!) {

    override fun isValid(text: String): Boolean {
        return when (mode) {
            0 -> {
                fragment.fromDate != null
            }
            1 -> {
                fragment.toDate != null
            }
            else -> {
                val from = fragment.fromDate
                val to = fragment.toDate
                // Missing dates pass here because modes 0 and 1 report them. Equal dates pass,
                // since compareTo returns 0.
                if (from == null || to == null) true else from.compareTo(to) <= 0
            }
        }
    }
}
