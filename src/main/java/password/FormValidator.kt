package password

import android.content.Context

class FormValidator(context: Context?) {
    val validations = arrayListOf<FieldValidation>()
    var listener: ItemsListener? = null
    /** Called after validate() when every field passed. */
    var validationListener: (() -> Unit)? = null

    /**
     * The validate function checks the validity of input fields and reports either the valid
     * values or the error messages to the listener.
     */
    fun validate() {

        val validList = arrayListOf<String>()
        val errorList = arrayListOf<String>()
        var isValidated: Boolean = false
        var isValid: Boolean = true
        // Old errors are cleared first, so a field that now passes does not keep a stale message.
        for (item in validations) { //Removing the error
            item.layout?.setError(null)
            item.layout?.isErrorEnabled = false

        }

        for (item in validations) { //Check for validation

            val textValue = item.layout?.editText?.text ?: item.textValue
            var errorMsg: String? = null
            // A field with neither a layout text nor textValue is skipped and does not affect the
            // result.
            if (textValue != null) {

                isValidated = true
                var isFieldValid = true
                for (rule in item.rules) {
                    /**
                     * Check status of the field, stopping at the first failing rule
                     * */
                    if (!rule.isValid(textValue.toString())) {
                        // A failing rule with an empty message still makes the form invalid but
                        // shows no error.
                        if (rule.errorString.isNotEmpty()) {
                            item.layout?.isErrorEnabled = true
                        }
                        if (rule.errorString.isNotEmpty()) {
                            errorMsg = rule.errorString
                            errorList.add(errorMsg)
                            item.layout?.error = errorMsg
                        }
                        isFieldValid = false
                        break
                    }
                }
                if (!isFieldValid) {
                    isValid = false
                    // isValid stays false for the rest of the loop, so one failing field makes the
                    // listener receive errors even if later fields pass.
                    isValidated = false
                    continue
                } else {
                    item.observers.forEach { observer ->
                        observer("")
                    }
                }
                textValue?.let { validList.add(it.toString()) }
            }
        }
        listener?.let {
            // Errors are also reported when no field had any text, in which case errorList may be
            // empty. Otherwise valid values are passed in field order.
            if (!isValidated || !isValid) it.onItemsLoaded(errorList)
            else it.onItemsCleared(validList)
        }
        if (isValidated && isValid) validationListener?.invoke()
    }

    /**
     * Set validations to be checked
     */
    fun setValidations(validations: List<FieldValidation>) {
        this.validations.clear()
        this.validations.addAll(validations)
        // Validation runs immediately, so set the listener before calling this.
        validate()
    }

    /**
     * Checks the given fields; validationListener is called when all pass.
     */
    fun validate(validations: List<FieldValidation>) {
        setValidations(validations)
    }

    /**
     * Inputs to be validated
     * */
    fun setFields(vararg fields: FieldValidation) {
        validations.clear()
        validations.addAll(fields.toList())
        validate()
    }

    /**
     * Attaches the field behind [view] (found through the controller tag) to this validator; the
     * form is validated each time the field loses focus.
     */
    fun attach(view: android.view.View) {
        val controller = view.getTag(com.pelnelio.intellismart.mgvcl.R.id.tag_item_content_view)
            as? app.input.InputFieldController ?: return
        if (!validations.contains(controller.validation)) validations.add(controller.validation)
        controller.editText.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) validate() }
    }

    companion object {
        /**
         * A listener that reports the outcome as one flag: true when every field passed, false
         * when errors came back.
         */
        fun FormResultListener(onResult: (Boolean) -> Unit): ItemsListener = object : ItemsListener {
            override fun onItemsLoaded(items: ArrayList<*>?) = onResult(false)

            override fun onItemsCleared(items: ArrayList<*>?) = onResult(true)
        }
    }
}
