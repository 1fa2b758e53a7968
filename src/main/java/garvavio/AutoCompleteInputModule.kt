package garvavio

import app.adapters.InputTypeResolver
import app.form.GarvaVioField
import app.input.InputFieldController
import databinding.CellDynamicFormInputBinding

/**
 * Views of an auto-complete row and the input controller kept on its text field.
 */
class AutoCompleteInputModule {
    lateinit var binding: CellDynamicFormInputBinding
    var inputField: InputFieldController? = null

    companion object {
        /**
         * Same input type codes as the plain input rows.
         */
        @JvmStatic
        fun getInputType(field: GarvaVioField): Int = InputTypeResolver.resolveInputType(field)
    }
}
