package app.util

import android.view.View
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty

fun String?.defOrEmpty(): String = this ?: ""

fun Boolean?.isSafe(): Boolean = this == true

/**
 * True when the text has content, as isValidText decides.
 */
fun String?.isSafe(): Boolean = isValidText(this)

fun View.toGone() {
    visibility = View.GONE
}

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun String?.extractDigits(): String = (this ?: "").filter { it.isDigit() }

/**
 * The first count characters of the text, or all of it when shorter.
 */
fun takeFirst(count: Int, text: String): String = text.take(count)

fun hasValue(value: String?): Boolean = isValidText(value)

fun String?.normalized(): String = trimOrEmpty(this)
