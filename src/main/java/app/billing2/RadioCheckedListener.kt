/*
 * Keeps the date-of-birth and ABN radio buttons mutually exclusive. Kind 0 unchecks the ABN radio,
 * and other kinds uncheck the date-of-birth one. Either way it then asks the fragment to update
 * which fields are shown.
 */
package app.billing2

import android.widget.CompoundButton
import com.pelnelio.scm.application.widget.SCMRadioButton

class RadioCheckedListener(private val owner: DirectDebitFragment, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                if (isChecked) {
                    (owner.binding.abnRadio as SCMRadioButton).isChecked = false
                }
                // Runs on unchecks as well, so the state change forced on the other radio
                // refreshes visibility again through its own listener.
                owner.updateFieldVisibility()
            }

            else -> {
                if (isChecked) {
                    (owner.binding.dateOfBirthRadio as SCMRadioButton).isChecked = false
                }
                owner.updateFieldVisibility()
            }
        }
    }
}
