/*
 * Java-facing string helpers. Each function is @JvmStatic and wraps one Kotlin standard-library
 * call, so Java code calls them as StringUtils2 methods. trim and replaceChars turn a null input
 * into empty text, while the rest need non-null strings. generateEncryptionKey takes no input and
 * draws its bytes from SecureRandom.
 */
package app.util

import android.util.Base64
import java.security.SecureRandom

object StringUtils2 {

    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(other, ignoreCase)

    /**
     * Passes ignoreCase through unchanged, so case is ignored only when the caller passes true.
     */
    @JvmStatic
    fun containsIgnoreCase(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        contains(text, other, ignoreCase)

    @JvmStatic
    fun endsWith(text: String, suffix: String, ignoreCase: Boolean): Boolean = text.endsWith(suffix, ignoreCase)

    @JvmStatic
    fun indexOf(text: String, other: String): Int = text.indexOf(other)

    @JvmStatic
    fun getIntValue(text: String, other: String, ignoreCase: Boolean): Int = text.indexOf(other, 0, ignoreCase)

    @JvmStatic
    fun split(text: String, delimiter: String): List<String> = text.split(delimiter)

    @JvmStatic
    fun trim(text: String?): CharSequence = (text ?: "").trim()

    @JvmStatic
    fun trimText(text: String?): CharSequence = trim(text)

    @JvmStatic
    fun substringAfter(text: String, delimiter: String): String = text.substringAfter(delimiter)

    /** The extension of a file name, or the fallback when it has none. */
    @JvmStatic
    fun fallback(fileName: String, missing: String): String = fileName.substringAfterLast('.', missing)

    /** Drops the given characters (line breaks of Base64 output). */
    @JvmStatic
    fun replaceChars(text: String?, vararg chars: Char): String =
        (text ?: "").filterNot { it in chars }

    @JvmStatic
    fun generateEncryptionKey(): String {
        // 32 random bytes encode to 44 Base64 characters, and NO_WRAP keeps them on one line.
        val key = ByteArray(32)
        SecureRandom().nextBytes(key)
        return Base64.encodeToString(key, Base64.NO_WRAP)
    }
}
