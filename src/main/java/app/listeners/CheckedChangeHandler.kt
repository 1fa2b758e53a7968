/*
 * Handles check changes in one of two modes. Mode 0 makes a FlexBoxRadioGroup act as
 * single-choice: it unchecks the button that was checked before, then records the new button's id
 * as the group's checked id. Any other mode treats the object as an AppSettingsFragment and reacts
 * only to its bottom-panel switch. Turning that switch on starts biometric authentication and puts
 * the switch back to off. Turning it off stores false under the touch preference.
 */
package app.listeners

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import app.config3.PreferenceHelper
import app.settings.AppSettingsFragment
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup

class CheckedChangeHandler(val `object`: Any?, var mode: Int) : CompoundButton.OnCheckedChangeListener {

    constructor(group: FlexBoxRadioGroup) : this(group, 0)

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                `object` as FlexBoxRadioGroup
                // The protectFromCheckedChange flag blocks re-entry while the old button is
                // unchecked. It is cleared before setCheckedId so the new id is still recorded.
                if (!`object`.protectFromCheckedChange) {
                    `object`.protectFromCheckedChange = true
                    val id: Int = `object`.checkedId
                    if (id != -1) {
                        val buttonConRad: View? = `object`.findViewById(id)
                        if (buttonConRad != null && buttonConRad is RadioButton) {
                            buttonConRad.setChecked(false)
                        }
                    }
                    `object`.protectFromCheckedChange = false
                    FlexBoxRadioGroup.setCheckedId(`object`, buttonView.getId())
                }
            }
            else -> {
                val bottomPanel = (`object` as AppSettingsFragment).binding!!.bottomPanel as SCMSwitchButton
                if (buttonView == bottomPanel) {
                    if (isChecked) {
                        // The listener is detached around setChecked(false). Otherwise resetting
                        // the switch would re-enter this handler with isChecked false and write
                        // the preference as false.
                        `object`.biometricHelper?.authenticate()
                        (`object`.binding!!.bottomPanel as SCMSwitchButton).setOnCheckedChangeListener(null)
                        (`object`.binding!!.bottomPanel as SCMSwitchButton).setChecked(false)
                        (`object`.binding!!.bottomPanel as SCMSwitchButton).setOnCheckedChangeListener(this)
                    } else {
                        PreferenceHelper.setPreference(
                            "TOUCHENABBLED",
                            false as java.lang.Boolean
                        )
                    }
                }
            }
        }
    }
}
