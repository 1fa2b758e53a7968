/*
 * Plain holder that FieldListReader fills from one template row. Its editable and isMandatory copy
 * the field's flags, and hasMinLength is set when minLength is above zero.
 */
package app.form

/**
 * Display and input settings of one smart-form field (GarvaVioField.config).
 */
class FieldConfig {
    var fieldType: String? = null
    var label: String? = null
    var placeholder: String? = null
    var errorMessage: String? = null
    var masterTable: String? = null
    var editable = true
    var isMandatory = false
    var showInfo = false
    var showInfoIcon = false
    var restrictInput = false
    var hasMinLength = false
    var minLength = 0
    var maxLength = 0
}
