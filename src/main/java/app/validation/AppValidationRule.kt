package app.validation

import app.error2.ErrorResult
import app.input.InputFieldController

/** A check that gives the error text for a field's text, or null when the text passes. */
interface AppValidationRule {
    fun validate(text: String?): String?
}

/**
 * Adds [rules] to the field; each one fails with the text its validate gives for the field's
 * current text.
 */
fun InputFieldController.addValidations(vararg rules: AppValidationRule) {
    addValidations(*rules.map { rule ->
        object : ErrorResult() {
            override val errorString: String
                get() = rule.validate(editText.text?.toString()) ?: ""

            override fun isValid(text: String): Boolean = rule.validate(text) == null
        }
    }.toTypedArray())
}
