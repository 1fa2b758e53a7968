/*
 * Holds one form field's flags, spec and saved responses, and turns the current response into
 * validation rules. getItems serialises the first response through valueAsString according to
 * fieldType, and wraps it in a single FieldValidation. Rules are then appended from the required
 * flag, the FieldSpec's validate, isValid and length settings, the screen and module ids, the
 * field type, and the spec key. getResponse creates an empty first response on demand, so
 * setResponse and valueAsString can use responses[0] without a size check. The companion's
 * lastUpdated is shared by every instance and is written as a side effect of getItems.
 */
package app.form

import app.cache.sync.LabelHelper
import app.callbacks2.ItemPickerBase
import app.guestuser.model.FieldSpec
import app.registration.SavedResponse
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.InputValidator
import app.ui.util.parseDateOrToday
import app.ui.util.trimOrEmpty
import app.validation.email.EmailValidator
import app.validation.rules.LengthRangeRule
import app.validation.rules.MaxLengthRule
import app.validation.rules.MinLengthRule
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import java.util.Date
import password.FieldValidation

class GarvaVioField : ItemPickerBase() {
    var fieldType = 0
    @JvmField
    var fieldSpec: FieldSpec? = null
    var moduleId = 0
    @JvmField
    var screenId = 0
    /**
     * The field's id, the key its response is saved under.
     */
    var fieldId = 0
    var required = false
    var editable = false
    var visible = false
    var enabled = true
    var config: FieldConfig? = null
    val isRequired: Boolean get() = required
    /**
     * readOnly is derived from editable, so it cannot be set on its own; isReadOnly only repeats
     * it.
     */
    val readOnly: Boolean get() = !editable
    val isReadOnly: Boolean get() = readOnly
    val isEnabled: Boolean get() = enabled
    /**
     * getResponse and valueAsString read only the first entry, but setResponses can store several.
     */
    val responses: ArrayList<SavedResponse> = ArrayList()
    /** The picked file of a single attachment field; filePath is "" until one is picked. */
    val attachment = FieldAttachment()

    /** The field's validations as getItems builds them, one for the current value. */
    val validations: ArrayList<FieldValidation>
        get() = getItems() ?: ArrayList()

    /**
     * Builds a new list holding exactly one FieldValidation on each call, adding rules in order. A
     * key branch can repeat addRangeRules: an SSN field whose spec has validate set gets its
     * length rule twice.
     */
    override fun getItems(): ArrayList<FieldValidation>? {
        val fvArray = ArrayList<FieldValidation>()
        val fv = FieldValidation(valueAsString.orEmpty())

        if (required) {
            // Uses a fixed message when there is no spec or the spec has no requiredMessage.
            val r = fieldSpec?.requiredMessage ?: "Please enter value."
            fv.addRule(TypedValidationRule(required, r, 4))
        }
        if ((fieldSpec != null) && fieldSpec!!.validate) {
            addRangeRules(fv)
            if (fieldSpec != null && !fieldSpec!!.isValid) fv.addRule(
                TypedValidationRule(
                    required,
                    "Please enter a valid value.",
                    1
                )
            )
        }
        if (screenId == 0x720) {
            fv.addRule(AccountInfoListener(this))
        }
        if (screenId == 0x6ed && moduleId == 309) {
            // This adds no rule. For screen 0x6ed in module 309 it parses the response text with
            // the app date pattern and overwrites the shared lastUpdated on every call.
            lastUpdated = parseDateOrToday(getResponse().text, AppUtils.getDateFormatPattern())
        }
        if (screenId == 0x6f4 && moduleId == 309) {
            fv.addRule(InputValidator(LabelHelper.getResourceLabel(R.string.ML_ServiceRequest_Msg_MovinInOut), 9))
        }
        // Field types 29 and 8 both add AccountInfoListener with the spec message, trimmed or
        // empty. They pass different last arguments.
        if (fieldType == 29) fv.addRule(AccountInfoListener(this, (fieldSpec?.message.trimOrEmpty()), 1))
        if (fieldType == 8) fv.addRule(AccountInfoListener(this, (fieldSpec?.message.trimOrEmpty()), 2))
        // A key not listed here adds nothing further.
        if (fieldSpec?.key != null) when (fieldSpec?.key) {
            "Phone", "SPhone" -> fv.rules.addAll(AppUtils.getMobileValidators(required, true))
            "SSN" -> addRangeRules(fv)
            "Email" -> {
                addRangeRules(fv)
                fv.addRule(EmailValidator(AppUtils.getResourceText(R.string.ML_MakeOTP_txt_EmailId), required))
            }
            "UserName" -> fv.rules.addAll(
                listOf(
                    TypedValidationRule(
                        required,
                        LabelHelper.getResourceLabel(R.string.ML_Msg_EnterCustomerName),
                        4
                    )
                )
            )
            "ZipCode" -> {
                addRangeRules(fv)
                fv.addRule(
                    TypedValidationRule(
                        required,
                        "Please enter a valid value.",
                        1
                    )
                )
            }
            "Account" -> {
                // The account length bounds come from AppUtils2, not from the spec's minLength and
                // maxLength.
                fv.addRule(
                    MinMaxLengthRule(
                        AppUtils2.getAccountMinLength(),
                        AppUtils2.getAccountMaxLength(),
                        (fieldSpec?.message ?: "Please enter a valid value."),
                        "############",
                        false,
                        required
                    )
                )
                fv.addRule(
                    TypedValidationRule(
                        required,
                        (fieldSpec?.message ?: "Please enter a valid value."),
                        1
                    )
                )
            }
        }
        fvArray.add(fv)
        return fvArray
    }

    /**
     * Adds at most one length rule, and only when the spec has hasLength set. With both bounds
     * nonzero it adds a range rule. With only minLength it adds MinLengthRule, and with only
     * maxLength it adds MaxLengthRule, which takes no required flag. For example, min 5 and max 0
     * give MinLengthRule(required, error, 5). Two zero bounds add nothing.
     */
    fun addRangeRules(fv: FieldValidation) {
        var fieldError = "Please enter valid data."
        if (fieldSpec != null) {
            // The message depends on the key: SSN and ZipCode get their own resource texts, and
            // every other key keeps the generic one.
            if (fieldSpec!!.key == "SSN") fieldError = AppUtils.getResourceText(R.string.ML_CustomerRegistration_Lbl_SSN)
            else if (fieldSpec!!.key == "ZipCode") fieldError = LabelHelper.getResourceLabel(R.string.ml_error_zip_code)
        }
        if (fieldSpec != null && fieldSpec!!.hasLength) {
            if (fieldSpec!!.maxLength != 0 && fieldSpec!!.minLength != 0) fv.addRule(
                LengthRangeRule(
                    fieldSpec!!.minLength,
                    fieldSpec!!.maxLength,
                    fieldError,
                    required,
                    0
                )
            )
            else if (fieldSpec!!.minLength != 0) fv.addRule(
                MinLengthRule(
                    required,
                    fieldError,
                    fieldSpec!!.minLength
                )
            )
            else if (fieldSpec!!.maxLength != 0) fv.addRule(
                MaxLengthRule(
                    fieldSpec!!.maxLength,
                    fieldError
                )
            )
        }
    }

    /**
     * Looks up the label by the spec's trimmed controlId and appends the localised optional marker
     * in parentheses. The marker is added only when the spec is marked optional and
     * omitOptionalSuffix is false.
     */
    fun getLabel(omitOptionalSuffix: Boolean): String {
        return if (!omitOptionalSuffix && fieldSpec?.isOptional == true)
            "${AppUtils.getMessageByControlId(fieldSpec?.controlId.trimOrEmpty())} (${LabelHelper.getResourceLabel(R.string.ML_SERVICE_Place_Optional)})"
        else AppUtils.getMessageByControlId(fieldSpec?.controlId.trimOrEmpty())

    }

    // Serialises the current response according to the field type.
    val valueAsString: String?
        get() = when (fieldType) {
            1, 2, 3 -> getResponse().text
            5, 6 -> getResponse().text
            // Joins each parsed item's internalKey with commas and no trailing separator, so keys
            // A, B and C give "A,B,C". An empty list gives "".
            8 -> {
                val list = app.registration5.AppUtils.parseRegistrationItems(this)
                if (list.isEmpty()) "" else {
                    val sb = StringBuilder()
                    for ((i, data) in list.withIndex()) {
                        sb.append(data.internalKey)
                        if (i < list.size - 1) sb.append(",")
                    }
                    sb.toString()
                }
            }
            // Response text "1" maps to "true", and any other text maps to "false".
            7, 23 -> if (getResponse().text == "1") "true" else "false"
            11 -> getResponse().text
            // For any dataType other than State or City, this returns the parsed item's id as
            // text, or "" when there is none. For State and City it returns the JSON "Name" value,
            // falling back to lowercase "name" when that is empty.
            29 -> if (fieldSpec?.dataType != "State" && fieldSpec?.dataType != "City") app.registration5.AppUtils.parseAutoCompleteData(
                this
            )?.id?.toString() ?: "" else app.registration5.AppUtils.parseAutoCompleteData(this)?.jsonObject?.optString("Name")
                .orEmpty().let { if (it.isNotEmpty()) it else app.registration5.AppUtils.parseAutoCompleteData(this)?.jsonObject?.optString("name").orEmpty() }
            else -> ""
        }

    /**
     * Adds a response with an empty key and text only when the list is empty. It never removes
     * entries.
     */
    fun getResponse(): SavedResponse {
        if (responses.isEmpty()) {
            responses.clear()
            responses.add(SavedResponse("", ""))
        }
        return responses[0]
    }

    /** The first response, as Kotlin callers read it (getResponse() keeps its JVM name). */
    val response: SavedResponse
        @JvmName("firstResponse") get() = getResponse()

    /**
     * Clearing first drops any extra responses. getResponse then recreates one entry, so exactly
     * one response remains, holding id and value.
     */
    fun setResponse(id: String, value: String) {
        responses.clear()
        getResponse().key = id
        getResponse().text = value
    }

    fun setResponses(responses: ArrayList<SavedResponse>) {
        // This replaces the contents but keeps the same list instance, so existing references to
        // responses see the change.
        this.responses.clear()
        this.responses.addAll(responses)
    }

    companion object {
        /**
         * Shared by all fields and written in this file only by getItems.
         */
        var lastUpdated: Date? = null

        /** Reads a template's field definitions. */
        @JvmField
        val SIZE_LIMIT = FieldListReader()
    }
}
