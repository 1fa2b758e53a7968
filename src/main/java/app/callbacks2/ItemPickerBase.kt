package app.callbacks2

import android.content.Context
import app.billing2.ActionHandler
import kotlin.jvm.internal.Ref
import password.FieldValidation
import password.FormValidator

abstract class ItemPickerBase {

    abstract fun getItems(): ArrayList<FieldValidation>?
    var selected: Boolean = false

    fun showPicker(context: Context): Boolean {
        val selectionChanged = Ref.BooleanRef()
        FormValidator(context).apply {
            listener = SelectionCallback(this@ItemPickerBase, selectionChanged)
            setValidations(getItems()!!)
        }
        // This reflects the callback only if it fires during setValidations. Otherwise the method
        // returns false.
        return selectionChanged.element
    }

    /** True when every field of this item passes its rules (see showPicker). */
    fun isValid(context: Context): Boolean = showPicker(context)

    /** The same check under the name the registration field-type check calls. */
    fun isApplicable(context: Context): Boolean = showPicker(context)

    fun showItems(context: Context, vararg validations: FieldValidation) {
        // Each call builds a fresh list and validator from the given validations.
        val fields = arrayListOf(*validations)
        FormValidator(context).apply {
            listener = ActionHandler(this@ItemPickerBase, 5)
            setValidations(fields)
        }
    }
}
