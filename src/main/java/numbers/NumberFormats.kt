package numbers

import java.util.Locale

/**
 * Number texts with a fixed count of decimals.
 */
object NumberFormats {
    @JvmStatic
    fun formatDecimal(digits: Int, value: Double): String = String.format(Locale.US, "%.${digits}f", value)
}
