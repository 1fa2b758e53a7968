package app.ui.util

/**
 * The forms in which stored values are encoded and read back: the extension functions of
 * UiExtensionsKt called with the value as argument.
 */
fun decodeIfPrefixed(value: String?): String = value.decodeIfPrefixed()

fun decodeValue(value: String?): String = value.decodeIfPrefixed()

fun encodeValue(value: String?): String = value.encryptIfNotPrefixed()

fun String?.decryptString(): String = decodeIfPrefixed()

@JvmName("decryptStringOf")
fun decryptString(value: String?): String = value.decodeIfPrefixed()
