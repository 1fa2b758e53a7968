/*
 * fromJsonArray walks the rows in order and hands each to fromJson. fromJson fills a GarvaVioField
 * and then a FieldConfig from the same row, so the label, error message, editable and mandatory
 * values sit in both.
 */
package app.form

import app.guestuser.model.FieldSpec
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the field definitions of a form template (the Table1 rows of GetControlDetailsByTemplate),
 * one GarvaVioField a row.
 */
class FieldListReader {

    fun fromJsonArray(jsonArray: JSONArray): ArrayList<GarvaVioField> {
        val fields = ArrayList<GarvaVioField>(jsonArray.length())
        for (i in 0 until jsonArray.length()) {
            // A null or non-object entry becomes a field of defaults rather than being skipped, so
            // the list keeps the array's length.
            fields.add(fromJson(jsonArray.optJSONObject(i) ?: JSONObject()))
        }
        return fields
    }

    private fun fromJson(row: JSONObject): GarvaVioField {
        val field = GarvaVioField()
        field.fieldType = row.optInt("ControlTypeId")
        field.moduleId = row.optInt("ModuleId")
        field.screenId = row.optInt("ControlId")
        field.fieldId = row.optInt("FieldId")
        field.required = row.optBoolean("IsMandatory")
        // A missing IsEditable or IsVisible defaults to true, while a missing IsMandatory defaults
        // to false.
        field.editable = row.optBoolean("IsEditable", true)
        field.visible = row.optBoolean("IsVisible", true)
        field.fieldSpec = FieldSpec().apply {
            controlId = row.optString("ControlText")
            // An empty ErrorMessage becomes null here, while config.errorMessage keeps the empty
            // string.
            requiredMessage = row.optString("ErrorMessage").ifEmpty { null }
            isDatePicker = row.optString("ControlType") == "Date"
        }
        val config = FieldConfig()
        config.fieldType = row.optString("ControlType")
        config.label = row.optString("ControlText")
        config.placeholder = row.optString("ControlPlaceholder")
        config.errorMessage = row.optString("ErrorMessage")
        config.masterTable = row.optString("MasterTable")
        config.editable = field.editable
        config.isMandatory = field.required
        config.minLength = row.optInt("MinLength")
        config.maxLength = row.optInt("MaxLength")
        // For example, an absent MinLength or a MinLength of 0 leaves this false, and 4 sets it.
        config.hasMinLength = config.minLength > 0
        field.config = config
        return field
    }
}
