package app.format

import android.widget.TextView

/**
 * Shows the two parts joined by the separator; a null second part shows as empty.
 */
fun setTextParts(first: String, separator: String, second: String?, view: TextView) {
    view.text = first + separator + second.orEmpty()
}
