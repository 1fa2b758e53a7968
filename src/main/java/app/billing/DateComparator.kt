/*
 * Orders BillHistoryData entries newest first, by bill date when kind is 0 and by due date for any
 * other kind. Both dates are parsed with parseDateOrToday using the "yyyy-MM-dd'T'HH:mm:ss"
 * pattern.
 */
package app.billing

import app.ui.util.parseDateOrToday
import app.ui.util.trimOrEmpty

class DateComparator(private val kind: Int) : (BillHistoryData?, BillHistoryData?) -> Int {

    // Newest first: the second entry's date is compared against the first one's.
    private fun compareDates(f1: BillHistoryData?, f2: BillHistoryData?): Int {
        return when (kind) {
            // Comparing f2's date to f1's reverses natural order. For f1 in March and f2 in
            // January the result is negative, so the March entry sorts first.
            0 -> parseDateOrToday(trimOrEmpty(f2?.billDate), "yyyy-MM-dd\'T\'HH:mm:ss")
                .compareTo(parseDateOrToday(trimOrEmpty(f1?.billDate), "yyyy-MM-dd\'T\'HH:mm:ss"))
            else -> parseDateOrToday(trimOrEmpty(f2?.dueDate), "yyyy-MM-dd\'T\'HH:mm:ss")
                .compareTo(parseDateOrToday(trimOrEmpty(f1?.dueDate), "yyyy-MM-dd\'T\'HH:mm:ss"))
        }
    }

    override operator fun invoke(f1: BillHistoryData?, f2: BillHistoryData?): Int = compareDates(f1, f2)

    companion object {
        @JvmField
        val BY_BILL_DATE: (BillHistoryData?, BillHistoryData?) -> Int = DateComparator(0)
        @JvmField
        val BY_DUE_DATE: (BillHistoryData?, BillHistoryData?) -> Int = DateComparator(1)
    }

}
