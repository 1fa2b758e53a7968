package app.form

import app.error2.ErrorResult
import app.registration5.AppUtils

/**
 * A smart form field's own check; [kind] picks it: 0 a customer number of 6 to 9 digits, 1 an
 * autocomplete field whose text is one of the offered entries, 2 a multiple choice with at least
 * one item chosen.
 */
class AccountInfoListener(val field: GarvaVioField, message: String, val kind: Int) : ErrorResult(message) {

    constructor(field: GarvaVioField) : this(field, "Please enter a valid 6 to 9 digit Customer Number.", 0)

    override fun isValid(text: String): Boolean = when (kind) {
        0 -> text.trim().length in 6..9 && text.trim().all { it.isDigit() }
        1 -> AppUtils.parseAutoCompleteData(field) != null
        else -> AppUtils.parseRegistrationItems(field).isNotEmpty()
    }
}
