package password

import app.error2.ErrorResult
import app.input.FontIconTextInputLayout
import com.google.android.material.textfield.TextInputLayout

/**
 * The FieldValidation class represents a set of validation rules for a single field in a form.
 *
 * Properties:
 *
 * layout: This is a TextInputLayout object that represents the view of the input field.
 * rules: This is an ArrayList of ErrorResult objects that represent the set of validation rules for
 * the field.
 * observers: ArrayList of callbacks that are notified when the field passes validation.
 * textValue: This is a String representing the value of the field
 */

class FieldValidation {
    /**
     * Set by the first constructor. FormValidator reads the layout's edit text first and falls
     * back to textValue.
     */
    var layout: TextInputLayout? = null
    val rules: ArrayList<ErrorResult> = arrayListOf()
    /**
     * Each observer is called with an empty string whenever every rule for the field passes.
     */
    val observers: ArrayList<(String) -> Unit> = arrayListOf()
    var textValue: String? = null

    /**
     * This is a class constructor that creates an object of `FieldValidation` with a `FontIconTextInputLayout` as its parameter.
     *
     * @param layout The FontIconTextInputLayout object to be validated.
     */

    constructor(layout: FontIconTextInputLayout) {
        this.layout = layout
    }

    /**
     * This is a class constructor that creates an object of `FieldValidation` with a `String` as its parameter.
     *
     * @param textInput The text to be validated.
     */

    constructor(textInput: String) {
        // Fixed text. It is validated as given and is not updated afterwards.
        this.textValue = textInput
    }

    /**
     * Adds a rule that the field has to satisfy.
     */
    fun addRule(baseRule: ErrorResult) {
        // Rules run in insertion order and checking stops at the first failure, so add the most
        // basic rule first.
        this.rules.add(baseRule)
    }
}
