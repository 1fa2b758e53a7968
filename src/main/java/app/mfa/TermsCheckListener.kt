/*
 * Checked-state handler for MfaStep1Fragment's option and terms checkboxes. The type picks which
 * of three handlers runs, and they update selectedOption, the terms checkbox and the Next button.
 */
package app.mfa

import android.widget.CompoundButton
import app.ui.util.hide
import app.binding.CalendarBinding

class TermsCheckListener(
    private val owner: MfaStep1Fragment,
    private val binding: CalendarBinding,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> phoneTermsCheckListener(owner, binding, isChecked)
            1 -> emailTermsCheckListener(owner, binding, isChecked)
            else -> submitTermsCheckListener(owner, binding, isChecked)
        }
    }

    private fun phoneTermsCheckListener(
        owner: MfaStep1Fragment,
        binding: CalendarBinding,
        isChecked: Boolean
    ) {
        // Only a check acts. Unchecking leaves everything as it was.
        if (isChecked) {
            // This sets option 2 and enables Next directly, without needing the terms box.
            owner.selectedOption = 2
            owner.updateOptionSelection()
            binding.chkTermsAndCond.hide()
            binding.btnNext.isEnabled = true
        }
    }

    private fun emailTermsCheckListener(
        owner: MfaStep1Fragment,
        binding: CalendarBinding,
        isChecked: Boolean
    ) {
        // Checking sets option 1, hides the terms box and resets it to unchecked. Unchecking also
        // hides it.
        if (isChecked) {
            owner.selectedOption = 1
            owner.updateOptionSelection()
            binding.chkTermsAndCond.hide()
            binding.chkTermsAndCond.isChecked = false
        } else {
            binding.chkTermsAndCond.hide()
        }
    }

    private fun submitTermsCheckListener(
        owner: MfaStep1Fragment,
        binding: CalendarBinding,
        isChecked: Boolean
    ) {
        // Next is gated by the terms box only while option 1 is selected. For other options,
        // toggling it has no effect here.
        if (owner.selectedOption == 1) {
            binding.btnNext.isEnabled = isChecked
        }
    }
}
