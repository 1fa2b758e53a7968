/*
 * Toggles one SCMSwitchButton in the app settings binding, chosen by action: 0 toggles
 * footerPanel, 1 toggles bottomPanel, and any other value toggles imageHolder. The cast throws if
 * the chosen view is not an SCMSwitchButton.
 */
package app.settings

import android.view.View
import com.pelnelio.intellismart.mgvcl.databinding.FragmentAppSettingsBinding
import com.pelnelio.scm.application.widget.SCMSwitchButton

class SwitchClickListener(
    val binding: FragmentAppSettingsBinding,
    val action: Int
)
    : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                var button = binding.footerPanel as SCMSwitchButton
                button.toggle()
            }
            1 -> {
                var button = binding.bottomPanel as SCMSwitchButton
                button.toggle()
            }
            else -> {
                var button = binding.imageHolder as SCMSwitchButton
                button.toggle()
            }
        }
    }
}
