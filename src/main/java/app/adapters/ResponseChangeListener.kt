package app.adapters

import app.form.GarvaVioField

/**
 * Told when the answer of a smart-form field changes; GarvaVioFragment is the listener.
 */
interface ResponseChangeListener {
    fun onFormFieldChanged(field: GarvaVioField)
}
