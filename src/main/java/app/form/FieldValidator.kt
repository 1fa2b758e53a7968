/*
 * Validates a GarvaVioField in one of three modes chosen by validationType and supplies the
 * matching error text. Mode 0 checks for a year from 1900 up to the current year. Mode 1 checks
 * the field's stored response as JSON holding Name and ID. Any other mode rejects a required field
 * whose value equals the ML_SERVICE_Place_Select label. Building with only a field selects mode 0.
 */
package app.form

import app.cache.sync.LabelHelper
import app.error2.ErrorResult
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import org.json.JSONObject
import java.util.Calendar

class FieldValidator : ErrorResult {
    private val validationType: Int
    private val field: GarvaVioField

    internal constructor(field: GarvaVioField, message: String, type: Int) : super(message) {
        this.validationType = type
        this.field = field
    }

    internal constructor(field: GarvaVioField) : super() {
        this.validationType = 0
        this.field = field
    }

    override val errorString: String get() {
        return when (validationType) {
            // An unparseable response counts as 0, so it gets the greater-than label. For example,
            // "2999" exceeds the current year and gets the valid-year label. The final else also
            // returns the greater-than label.
            0 -> if (this.field.response.value.parseIntOrDefault(0) <= 1900) {
                LabelHelper.getResourceLabel(R.string.ML_Build_Year_Greater_Then)
            } else if (this.field.response.value.parseIntOrDefault(0) > Calendar.getInstance().get(
                    Calendar.YEAR)) {
                LabelHelper.getResourceLabel(R.string.ML_Enter_Valid_Build_Year)
            } else {
                LabelHelper.getResourceLabel(R.string.ML_Build_Year_Greater_Then)
            }
            else -> super.errorString
        }
    }

    override fun isValid(value: String): Boolean {
        when (validationType) {
            // A value that isValidText rejects falls through to the final return true, so it
            // passes. Otherwise the parsed value must lie in 1900..currentYear inclusive, so
            // "1899" fails, and so does "abc", which parses to 0.
            0 -> if (value.isValidText()) {

                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                return value.parseIntOrDefault(0) in 1900..currentYear
            }
            // Mode 1 ignores the value argument and reads field.response.value instead. Malformed
            // JSON becomes an empty object, which gives an empty name and an ID of -1.
            1 -> {

                val data = field.response.value

                val jsonData: JSONObject = try {
                    JSONObject(data)
                } catch (e: Exception) {
                    JSONObject()
                }

                val selectedAccountName = jsonData.optString("Name", "").trimOrEmpty()
                val selectedValue = jsonData.optInt("ID", -1)

                // A name with a real ID passes, and so does a blank name on an optional field. A
                // name with an ID of -1 fails, and so does a blank name on a required field.
                if (selectedAccountName.isValidText() && selectedValue != -1) {
                    return true
                } else if (selectedAccountName.isInvalidText() && !field.required) {
                    return true
                }
                return false
            }
            else -> if (field.required && LabelHelper.getResourceLabel(R.string.ML_SERVICE_Place_Select).equals(value, true)) {
                return false
            }
        }
        return true
    }
}
