package util

/**
 * The text without its last character, e.g. the separator left after a joined list ("1,2," gives
 * "1,2"). Empty text stays empty.
 */
fun String.removeTrailingChar(): String = dropLast(1)
