/*
 * Static string helpers for Java callers: comparison, replacement, null-tolerant prefix and blank
 * checks, three-part joins, new parameter maps, credit amounts, error results and decimal
 * formatting. Many members forward unchanged to one base method, such as equals, replace, concat,
 * appendAndBuild or errorFromException. Changing a base method therefore changes all its aliases
 * with it.
 */
package app.util

import android.widget.TextView
import api.model.ApiResponse
import app.core.base.ResponseErrors
import app.ui.util.parseIntOrDefault

object StringUtils {

    /**
     * This uses Kotlin's nullable equals: two nulls are equal, and null against any text is not.
     * The nine methods below forward here unchanged, so equalsIgnoreCase and matchesIgnoreCase
     * still compare case-sensitively when ignoreCase is false.
     */
    @JvmStatic
    fun equals(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        first.equals(second, ignoreCase)

    @JvmStatic
    fun equalsIgnoreCase(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        equals(first, second, ignoreCase)

    @JvmStatic
    fun equalsText(first: String?, second: String?, ignoreCase: Boolean): Boolean = equals(first, second, ignoreCase)

    @JvmStatic
    fun isEqual(first: String?, second: String?, ignoreCase: Boolean): Boolean = equals(first, second, ignoreCase)

    @JvmStatic
    fun areEqual(first: String?, second: String?, ignoreCase: Boolean): Boolean = equals(first, second, ignoreCase)

    @JvmStatic
    fun isMatch(first: String?, second: String?, ignoreCase: Boolean): Boolean = equals(first, second, ignoreCase)

    @JvmStatic
    fun matches(first: String?, second: String?, ignoreCase: Boolean): Boolean = equals(first, second, ignoreCase)

    @JvmStatic
    fun matchesIgnoreCase(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        equals(first, second, ignoreCase)

    @JvmStatic
    fun isSameText(first: String?, second: String?, ignoreCase: Boolean): Boolean = equals(first, second, ignoreCase)

    @JvmStatic
    fun isSameIgnoringCase(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        equals(first, second, ignoreCase)

    /**
     * Every occurrence is replaced, not just the first.
     */
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String =
        text.replace(oldValue, newValue, ignoreCase)

    /**
     * A null newValue removes each occurrence of oldValue.
     */
    @JvmStatic
    fun replacePlaceholder(text: String, oldValue: String, newValue: String?, ignoreCase: Boolean): String =
        replace(text, oldValue, newValue.orEmpty(), ignoreCase)

    @JvmStatic
    fun replaceWord(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String =
        replace(text, oldValue, newValue, ignoreCase)

    /**
     * A null text gives false instead of throwing.
     */
    @JvmStatic
    fun startsWith(text: String?, prefix: String): Boolean = text?.startsWith(prefix) ?: false

    @JvmStatic
    fun hasPrefix(text: String?, prefix: String): Boolean = startsWith(text, prefix)

    @JvmStatic
    fun endsWith(text: String?, suffix: String): Boolean = text?.endsWith(suffix) ?: false

    /**
     * Only null or whitespace counts as blank here, whereas isValidText also rejects the text
     * "null".
     */
    @JvmStatic
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isValidText(text: String?): Boolean = app.ui.util.isValidText(text)

    @JvmStatic
    fun toSafeString(value: String?): String = value ?: ""

    /**
     * The default comes first; the value is trimmed, and unparseable text gives the default.
     */
    @JvmStatic
    fun toInt(defaultValue: Int, value: String?): Int = parseIntOrDefault(defaultValue, value)

    /**
     * Throws NullPointerException naming the parameter when value is null; otherwise it does
     * nothing.
     */
    @JvmStatic
    fun checkNotNull(value: Any?, name: String) {
        if (value == null) {
            throw NullPointerException("Parameter specified as non-null is null: $name")
        }
    }

    /** first + separator + second */
    @JvmStatic
    fun concat(first: Any?, separator: Any?, second: Any?): String = "$first$separator$second"

    /**
     * Nulls print as "null", so concat(null, ":", "x") gives "null:x"; join and joinWithSeparator
     * behave the same.
     */
    @JvmStatic
    fun concatThree(first: Any?, separator: Any?, second: Any?): String = concat(first, separator, second)

    @JvmStatic
    fun join(first: Any?, separator: Any?, second: Any?): String = concat(first, separator, second)

    @JvmStatic
    fun joinWithSeparator(first: Any?, separator: Any?, second: Any?): String = concat(first, separator, second)

    /**
     * Sets the joined text on the view; the three setters differ only in name.
     */
    @JvmStatic
    fun setJoinedText(first: Any?, separator: Any?, second: Any?, view: TextView) {
        view.text = concat(first, separator, second)
    }

    @JvmStatic
    fun setFormattedText(first: Any?, separator: Any?, second: Any?, view: TextView) {
        view.text = concat(first, separator, second)
    }

    @JvmStatic
    fun setLabelValue(first: Any?, separator: Any?, second: Any?, view: TextView) {
        view.text = concat(first, separator, second)
    }

    /** Used by toString(): appends the last value and the closing text. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()

    /**
     * The caller's builder is appended to, and so changed, before its text is returned.
     */
    @JvmStatic
    fun appendWithSuffix(builder: StringBuilder, value: Any?, suffix: String): String =
        appendAndBuild(builder, value, suffix)

    @JvmStatic
    fun finishWith(builder: StringBuilder, value: Any?, suffix: String): String = appendAndBuild(builder, value, suffix)

    @JvmStatic
    fun wrapText(builder: StringBuilder, value: Any?, suffix: String): String = appendAndBuild(builder, value, suffix)

    /** A new request body; the repository passed in only marks whose request it is. */
    @JvmStatic
    fun createParamMap(source: Any?): HashMap<String, Any?> = HashMap()

    /**
     * Each call ignores source and returns a new empty map, so no two callers share one.
     */
    @JvmStatic
    fun newParamMap(source: Any?): HashMap<String, Any?> = HashMap()

    @JvmStatic
    fun createParams(source: Any?): HashMap<String, Any?> = HashMap()

    @JvmStatic
    fun createRequestMap(source: Any?): HashMap<String, Any?> = HashMap()

    /**
     * Same, but typed to hold only non-null values.
     */
    @JvmStatic
    fun createDefaultParams(source: Any?): HashMap<String, Any> = HashMap()

    /** Amounts in credit carry "CR". */
    @JvmStatic
    fun isCreditAmount(amount: String?): Boolean = amount?.contains("CR", ignoreCase = true) ?: false

    /**
     * Every "CR" in any case is removed, then the text is trimmed: "75.00 cr" gives "75.00" and
     * null gives "".
     */
    @JvmStatic
    fun getNumericAmount(amount: String?): String = (amount ?: "").replace("CR", "", ignoreCase = true).trim()

    /** A parse failure as the generic error result, the same as [ResponseErrors.fromException]. */
    @JvmStatic
    fun errorFromException(e: Exception, message: String, apiErrorMessage: String): ApiResponse =
        ResponseErrors.fromException(e, message, apiErrorMessage)

    /**
     * An alias of errorFromException, as is toErrorResult.
     */
    @JvmStatic
    fun errorResponse(e: Exception, message: String, apiErrorMessage: String): ApiResponse =
        errorFromException(e, message, apiErrorMessage)

    @JvmStatic
    fun toErrorResult(e: Exception, message: String, apiErrorMessage: String): ApiResponse =
        errorFromException(e, message, apiErrorMessage)

    /** A credit amount becomes negative: "75.00 CR" gives "-75.00". */
    @JvmStatic
    fun toSignedAmount(amount: String?): String =
        if (isCreditAmount(amount)) "-" + getNumericAmount(amount) else getNumericAmount(amount)

    /**
     * maxDecimalValue must be zero or more, since it becomes the precision in the format pattern.
     * Null or unparseable text formats as zero, and Locale.US keeps the dot separator. Rounding is
     * half-up: (2, "3.14159") gives "3.14" and (0, "2.5") gives "3".
     */
    @JvmStatic
    fun formatDecimalString(maxDecimalValue: Int, value: String?): String {
        val number = value?.trim()?.toDoubleOrNull() ?: 0.0
        return String.format(java.util.Locale.US, "%.${maxDecimalValue}f", number)
    }
}
