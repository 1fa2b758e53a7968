/*
 * A registration form field with display flags, nested option lists and its entered value, kept as
 * a list of SavedResponse. getItems turns the field into FieldValidation entries with rules from
 * AppUtils.getRegistrationValidators. A field keyed "phone" yields three entries; any other field
 * yields one entry built from the saved response.
 */
package app.registration

import app.callbacks2.ItemPickerBase
import app.cache.sync.LabelHelper
import app.error2.ErrorResult
import app.params.CommonUtils
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONObject
import password.FieldValidation

class RegistrationField : ItemPickerBase() {
    var isMasked: Boolean = false
    var isReadOnly: Boolean = false
    var isHidden: Boolean = false
    var isMultiline: Boolean = false
    var isDropdown: Boolean = false
    var isValidated: Boolean = false
    @set:JvmName("setIsSelected")
    var isSelected: Boolean = false

    @JvmField
    var spec: FormFieldSpec? = null
    var options: ArrayList<RegistrationField>? = null
    var choices: ArrayList<RegistrationField>? = null
    var isEnabled: Boolean = true
    @JvmField
    var hint: String = ""
    var value = ""
    var key = "label"
    var placeholder: String = ""
    var error: String = ""
    var pattern: String = ""
    var inputType: String = "phone"
    val dateFormat = "dd/MM/yyyy"

    val savedResponses = ArrayList<SavedResponse>()
    var json: JSONObject = JSONObject()
    var prefix: String = ""
    var suffix: String = ""
    var defaultValue: String = ""
    var formatted: String = ""
    var selectedId: String = ""
    var labelControlId: String = ""
    var controlType: String = ""
    var title: String = ""


    override fun getItems(): ArrayList<FieldValidation> {
        val items = ArrayList<FieldValidation>()
        // Entries are added as number, contact-type label, then country code. Only the number
        // entry gets the field's validators.
        if (key == "phone") {
            val info = AppUtils.parseRegistrationInfo(this)
            val phone = FieldValidation(info.phoneNumber)
            val labelField = FieldValidation(info.contactType?.label.orEmpty())
            val countryField = FieldValidation(info.country?.code ?: "")
            val labelRules: ArrayList<ErrorResult> = ArrayList<ErrorResult>()
            for (next in labelRules) {
                labelField.addRule(next)
            }
            val countryRules: ArrayList<ErrorResult> = ArrayList<ErrorResult>()
            for (next in countryRules) {
                countryField.addRule(next)
            }
            val phoneRules = AppUtils.getRegistrationValidators(this)
            for (next in phoneRules) {
                // Each validator is cast to ErrorResult, so an element of any other type throws
                // ClassCastException here.
                phone.addRule(next as ErrorResult)
            }
            items.add(phone)
            items.add(labelField)
            items.add(countryField)
        } else {
            // Going through savedResponse means an empty list gets an empty entry instead of
            // failing.
            val item = FieldValidation(savedResponse.text)
            val validators = AppUtils.getRegistrationValidators(this)
            for (next in validators) {
                item.addRule(next as ErrorResult)
            }
            items.add(item)
        }
        return items
    }

    fun getDisplayValue() : String {
        val spec = spec
        // Appends the localized "optional" label in parentheses only when a spec exists and is not
        // checked. With no spec, the bare value is returned.
        return if (spec != null && !spec.isChecked()) {
            CommonUtils.concat4(value, " (", LabelHelper.getResourceLabel(R.string.ML_SERVICE_Place_Optional), ")")
        } else value
    }

    /**
     * Always returns the first entry, and adds an empty ("", "") entry first when the list is
     * empty, so reading never goes out of bounds.
     */
    val savedResponse: SavedResponse
        get() {
            if (savedResponses.isEmpty()) {
                val d = SavedResponse("", "")
                savedResponses.clear()
                savedResponses.add(d)
            }
            return savedResponses[0]
        }

    fun saveResponse(id: String, value: String) {
        // After the list is cleared, the getter creates a fresh entry, and both setters then write
        // to that same first entry. The list ends up with exactly one response holding the new id
        // and value.
        savedResponses.clear()
        savedResponse.key = id
        savedResponse.text = value
    }


}
