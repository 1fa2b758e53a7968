/*
 * Sorts billing history records or address records newest first by parsing each item's date string
 * with a pattern chosen by kind and comparing the parsed values in reverse.
 */
package api.wrapper

import app.billing.AddressInfo
import app.billing.BillHistoryData

import app.ui.util.parseDateOrToday
import util.StringHelper

class DateComparator(private val kind: Int) : (Any?, Any?) -> Int {

    // The second item's date is compared with the first's, so later dates come first.
    override fun invoke(o1: Any?, o2: Any?): Int {
        val result = when (kind) {
            // Kind 0 expects BillHistoryData items whose chargeDate looks like "05 Mar 24"; any
            // other element type throws ClassCastException at the cast.
            0 -> {
                val r1 = o1 as BillHistoryData?
                val r2 = o2 as BillHistoryData?
                parseDateOrToday(StringHelper.trimOrEmpty(r2?.chargeDate),"dd MMM yy").compareTo(parseDateOrToday(StringHelper.trimOrEmpty(r1?.chargeDate),"dd MMM yy"))
            }

            else -> {
                // Every kind other than 0 lands here and reads AddressInfo dates in the longer
                // pattern with full month name and time.
                val r1 = o1 as AddressInfo?
                val r2 = o2 as AddressInfo?
                parseDateOrToday(StringHelper.trimOrEmpty(r2?.date),"dd MMMM, yyyy HH:mm").compareTo(parseDateOrToday(StringHelper.trimOrEmpty(r1?.date),"dd MMMM, yyyy HH:mm"))
            }
        }
        return result
    }

    companion object {
        @JvmField
        val BY_DATE = DateComparator(0)
        @JvmField
        val BY_DATE_TIME = DateComparator(1)
    }
}
