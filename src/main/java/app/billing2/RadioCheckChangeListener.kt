/*
 * Keeps the date-of-birth and ABN radio buttons mutually exclusive: checking one unchecks the
 * other, with kind 0 clearing abnRadio and any other kind clearing dobRadio.
 */
package app.billing2

import android.widget.CompoundButton
import com.pelnelio.scm.application.widget.SCMRadioButton

class RadioCheckChangeListener(
    private val fragment: LanneTraRegistrationFragment,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(kind){
            0 -> {
                if (isChecked) {
                    (fragment.binding.abnRadio as SCMRadioButton).isChecked = false
                }
                // bindViews runs on both checks and unchecks, so the form is rebound for either
                // state.
                fragment.bindViews()
            }
            else -> {
                if (isChecked) {
                    (fragment.binding.dobRadio as SCMRadioButton).isChecked = false
                }
                fragment.bindViews()
            }
        }
    }
}
