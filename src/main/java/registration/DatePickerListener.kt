/*
 * When the Material date picker's positive button is pressed, the selected millisecond value
 * becomes a Date, is formatted with the field's dateFormat and is saved as the field's response.
 */
package registration

import app.input.InputFieldController
import app.registration.RegistrationField
import app.ui.util.formatWithOptionalPattern
import com.braintreepayments.api.k_2
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DatePickerListener(
    private val registrationData: RegistrationField,
    private val owner: FieldsFragment,
    private val itemContentView: InputFieldController
) : MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long) {
        k_2.i("DatePicker Activity", "Date String = " + Date(selection.toLong()))

        val date = Date(selection)
        registrationData.saveResponse("", formatWithOptionalPattern(registrationData.dateFormat, date))
        // Reads back the field's saved text, so the view shows what saveResponse stored.
        itemContentView.setTextValue(registrationData.savedResponse.text)
    }
}
