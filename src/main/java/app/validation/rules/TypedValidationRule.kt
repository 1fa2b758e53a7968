/*
 * Checks chosen by variant. Variant 0 needs a leading three-character code of at least 100, and
 * variant 1 needs something left after zeros are stripped. Variants 2 and 3 need a non-empty
 * answer or questionId in JSON, and variant 4 needs non-empty trimmed text. Any other variant
 * rejects a leading zero.
 */
package app.validation.rules

import app.error2.ErrorResult
import app.ui.util.isInvalidText
import app.util.StringUtils
import app.util.StringUtils2
import org.json.JSONObject

class TypedValidationRule(private val allowEmpty: Boolean, errorMessage: String, var variant: Int) :
    ErrorResult(errorMessage) {


    /**
     * allowEmpty is always true here, so variants 2 to 4 demand a non-empty field. Unknown
     * variants become 0 here, but the primary constructor passes them on to the last branch.
     */
    constructor(variant: Int, errorMessage: String) : this(
        allowEmpty = true,
        errorMessage = errorMessage,
        variant = when (variant) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> 0
        }
    )

    override fun isValid(value: String): Boolean {
        when (variant) {

            0 -> {
                var result = true
                // When allowEmpty is false and isInvalidText flags the value, result stays true
                // and the value passes.
                if (allowEmpty || !isInvalidText(value)) {
                    var check = false
                    if (value.length >= 3) {
                        val code =
                            StringUtils.replace(value, "(", "", false).substring(0, 3)
                        // "(712)..." gives "712", which passes. "(022)..." gives 22, which fails.
                        // A non-digit among the three fails.
                        if ((code.toIntOrNull() ?: 0) >= 100) {
                            check = true
                        }
                    }
                    result = check
                }
                return result
            }

            1 -> {
                return if (allowEmpty || !isInvalidText(value)) {
                    // Passes when non-blank text remains after zeros, then "() -", then dots are
                    // replaced with empty text; for example, "000.00" leaves nothing and fails.
                    !StringUtils.isBlank(
                        StringUtils.replace(
                            StringUtils.replace(
                                StringUtils.replace(value, "0", "", false),
                                "() -",
                                "",
                                false
                            ), ".", "", false
                        )
                    )
                } else {
                    true
                }
            }


            2 -> {
                // Text that is not JSON throws, and with allowEmpty false any valid JSON passes.
                val answer = JSONObject(value).optString("answer")
                return answer.length > 0 || !allowEmpty
            }

            3 -> {
                val questionId = JSONObject(value).optString("questionId")
                return questionId.length > 0 || !allowEmpty
            }

            4 -> {
                val number = StringUtils2.trim(value)
                return number.toString().length > 0 || !allowEmpty
            }

            else -> {
                var result = false
                if (allowEmpty || !isInvalidText(value)) {
                    // A value that starts with "0" once "(", ")" and "-" are replaced fails
                    // outright; for example, "(012) 345" fails.
                    if (StringUtils.startsWith(
                            StringUtils.replace(
                                StringUtils.replace(
                                    StringUtils.replace(value, "(", "", false),
                                    ")",
                                    "",
                                    false
                                ), "-", "", false
                            ), "0"
                        )
                    ) {
                        result = false
                    } else {
                        // Otherwise the same zero-stripping check as variant 1 applies, but
                        // without replacing dots.
                        result = !StringUtils.isBlank(
                            StringUtils.replace(
                                StringUtils.replace(
                                    value, "0", "", false
                                ), "() -", "", false
                            )
                        )
                    }
                } else {
                    result = true
                }
                return result
            }
        }
    }
}
