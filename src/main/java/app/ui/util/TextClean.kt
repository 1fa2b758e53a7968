package app.ui.util

/** The text as a non-null string: null reads as the empty string, anything else is kept as is. */
fun String?.clean(): String = this ?: ""
