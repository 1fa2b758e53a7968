/*
 * Length range rule with two variants. Variant 0 measures the text itself, leaving out mask
 * characters if a mask was given. Any other variant measures the answer field of a JSON object.
 * Both throw IllegalStateException when minLength exceeds maxLength and treat Integer.MIN_VALUE
 * and Int.MAX_VALUE as no bound. Both also skip the lower bound when allowEmpty is false and the
 * text is flagged by isInvalidText.
 */
package app.validation.rules

import app.error2.ErrorResult
import app.ui.util.isInvalidText
import org.json.JSONObject
import java.util.Locale

class LengthRangeRule(
    private val minLength: Int,
    private val maxLength: Int,
    errorMessage: String,
    private val allowEmpty: Boolean,
    var variant: Int
) : ErrorResult(errorMessage) {


    constructor(minLength: Int, maxLength: Int, errorMessage: String) : this(
        minLength = minLength,
        maxLength = maxLength,
        errorMessage = errorMessage,
        allowEmpty = true,
        variant = 0
    )

    /**
     * Length check on the text with the literal characters of [mask] taken out.
     */
    constructor(minLength: Int, maxLength: Int, errorMessage: String, mask: String) : this(minLength, maxLength, errorMessage) {
        this.mask = mask
    }

    /**
     * The initializer runs before any secondary constructor body, so the value set by the mask
     * constructor stays in place.
     */
    private var mask: String? = null


    override fun isValid(value: String): Boolean {
        when (variant) {

            0 -> {
                if (minLength > maxLength) {
                    throw IllegalStateException(
                        String.format(
                            Locale.getDefault(),
                            "'minLength' (%d) should be smaller than 'maxLength' (%d)",
                            minLength, maxLength
                        )
                    )
                } else {
                    // Counts characters that do not appear, ignoring case, in the mask once its
                    // '#' placeholders are removed; for example, mask "(###) ###" and value "(555)
                    // 123" give 6.
                    val length = mask?.let { m -> value.count { !m.replace("#", "").contains(it, true) } } ?: value.length
                    val minSatisfied =
                        if (minLength == Integer.MIN_VALUE) true else length >= minLength
                    val skipsMin = !allowEmpty && isInvalidText(value)
                    if (!skipsMin && !minSatisfied) return false
                    return maxLength == Int.MAX_VALUE || length <= maxLength
                }
            }

            else -> {
                if (minLength > maxLength) {
                    throw IllegalStateException(
                        String.format(
                            Locale.getDefault(),
                            "'minLength' (%d) should be smaller than 'maxLength' (%d)",
                            minLength, maxLength
                        )
                    )
                } else {
                    // Text that is not JSON makes JSONObject throw JSONException, and a missing
                    // answer counts as length 0.
                    val answer = JSONObject(value).optString("answer")
                    val length = answer.length
                    val minSatisfied = if (minLength == Integer.MIN_VALUE) true else length >= minLength
                    // The empty-text check still looks at the whole JSON text, not at the answer.
                    val skipsMin = !allowEmpty && isInvalidText(value)
                    if (!skipsMin && !minSatisfied) return false
                    return maxLength == Int.MAX_VALUE || length <= maxLength
                }
            }
        }
    }

}
