package util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.text.NumberFormat
import java.util.Locale

/**
 * Closes the soft keyboard that the view's window holds.
 */
fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * A count as shown on tip cards, with grouping separators: 12345 gives "12,345".
 */
fun Long.getFormattedValue(): String = NumberFormat.getNumberInstance(Locale.US).format(this)
