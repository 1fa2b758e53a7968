/*
 * On click, switches the layout between two modes and reports the choice. Mode 0 stores 2 in the
 * shared selectedType, selects one row and one radio button, deselects the other row and radio
 * button, and clears the checkbox. Any other mode stores 1, selects the opposite row and radio
 * button, and leaves the checkbox alone. Both modes then pass the field, the stored type and the
 * checkbox state to the callback and hide a third layout.
 */
package registration

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatRadioButton
import kotlin.jvm.internal.Ref
import app.registration.RegistrationField
import app.ui.util.hide
import com.braintreepayments.api.g_2
import com.pelnelio.scm.application.widget.SCMCheckBox

/**
 * selectedType is an IntRef, so the value written on click stays visible to any code holding the
 * same ref.
 */
class ModeToggleClickListener(
    private val selectedType: Ref.IntRef,
    private val binding: g_2,
    private val callBack: ValueTask,
    private val registrationData: RegistrationField,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> {
                selectedType.element = 2
                (binding.i as RelativeLayout).isSelected = true
                (binding.j as RelativeLayout).isSelected = false
                (binding.h as AppCompatRadioButton).isChecked = true
                (binding.b as AppCompatRadioButton).isChecked = false
                (binding.f as SCMCheckBox).isChecked = false
                binding.f.isChecked = false

                // The checkbox was just cleared, so mode 0 always reports isCheckChanged as false.
                callBack.onEmailOrPhoneNumberSelected(
                    registrationData,
                    selectedType.element,
                    isCheckChanged = binding.f.isChecked
                )
                (binding.k as RelativeLayout).hide()
            }

            else -> {
                selectedType.element = 1
                (binding.i as RelativeLayout).isSelected = false
                (binding.j as RelativeLayout).isSelected = true
                (binding.h as AppCompatRadioButton).isChecked = false
                (binding.b as AppCompatRadioButton).isChecked = true

                callBack.onEmailOrPhoneNumberSelected(
                    registrationData,
                    selectedType.element,
                    isCheckChanged = (binding.f as SCMCheckBox).isChecked
                )
                (binding.k as RelativeLayout).hide()
            }
        }
    }
}
