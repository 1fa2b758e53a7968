/*
 * Settings for one form field; the checked flag and the type are normalized when read.
 */
package app.registration

import app.ui.util.isInvalidText

class FormFieldSpec {
    var key: String = ""
    var text: String = ""
    var minLength: Int = 0
    var maxLength: Int = 0
    var checkedValue: String = ""

    @JvmField
    var type: String = "TEXT"
    var isActive: Boolean = false

    /**
     * True only for "1" or "true" in any case; empty or any other text is false.
     */
    fun isChecked(): Boolean = "1" == checkedValue || checkedValue.equals("true", ignoreCase = true)

    /**
     * Falls back to "TEXT" whenever isInvalidText rejects the stored type.
     */
    fun getType(): String = if (isInvalidText(type)) "TEXT" else type
}
