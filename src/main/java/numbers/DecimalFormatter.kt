package numbers

import java.util.Locale

/**
 * Numbers shown with a fixed count of decimals, e.g. format(2, 3.14159) gives "3.14".
 */
object DecimalFormatter {
    @JvmStatic
    fun format(decimals: Int, value: Double): String = String.format(Locale.US, "%.${decimals}f", value)
}
