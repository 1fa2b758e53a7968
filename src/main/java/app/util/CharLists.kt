package app.util

/**
 * The characters of the text as a list that can be changed.
 */
fun toCharList(text: CharSequence): MutableList<Char> = text.toMutableList()
