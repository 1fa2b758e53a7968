package app.guestuser.model

import org.json.JSONObject

/**
 * Input rules of one form field: its type, whether it is optional or numeric, length and date
 * limits, and the messages shown when a rule fails. jsonObject keeps the rule as it came.
 */
class FieldSpec {
    @JvmField var type: String? = null
    @JvmField var optional: Boolean = false
    @JvmField var numeric: Boolean = false
    @JvmField var maxDigits: Int = 0
    var key: String? = null
    var controlId: String? = null
    var dataType: String? = null
    var fieldName: String = ""
    var message: String? = null
    var requiredMessage: String? = null
    var validate: Boolean = false
    var isValid: Boolean = true
    var hasError: Boolean = false
    var messageId: String? = null
    var hasLength: Boolean = false
    var minLength: Int = 0
    var maxLength: Int = 0
    var hasMinDate: Boolean = false
    var minDays: Int = 0
    var hasMaxDate: Boolean = false
    var skipHolidays: Boolean = false
    /** Indexed from Sunday (0) to Saturday (6). */
    var allowedDays: BooleanArray = BooleanArray(7) { true }
    var jsonObject: JSONObject? = null
    /** A date field opens the date picker, any other picker field the time picker. */
    var isDatePicker: Boolean = false
    /** The date picker ends endDateOffset days from today. */
    var hasEndDate: Boolean = false
    var endDateOffset: Int = 0
    /** The date picker starts today. */
    var hasStartDate: Boolean = false
    var is24Hour: Boolean = false

    val isOptional: Boolean get() = optional
}
