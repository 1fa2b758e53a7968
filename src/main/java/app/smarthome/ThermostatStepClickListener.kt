/*
 * Applies clicks on the thermostat screen's controls to the fragment's shared thermostatState,
 * then redraws the arc view and mode cards. Action 0 toggles power. Actions 1, 2 and 3 pick eco,
 * cool or heat and clear the other two, so exactly one mode stays set. Any other action restyles
 * the fan card. Every action except 0 does nothing while the state is null or powered off.
 */
package app.smarthome

import android.view.View
import app.cache.sync.LabelHelper
import app.layout.ThermostatBinding
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class ThermostatStepClickListener(
    val fragment: ThermostatFragment,
    val binding: ThermostatBinding,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) {
            if (fragment.thermostatState != null) {
                // With a null state nothing flips, and power is read as off below.
                fragment.thermostatState!!.active = !fragment.thermostatState!!.active
            }

            val isThermostatPowerOn = fragment.thermostatState?.active ?: false
            binding.arcView.apply {
                if (!isThermostatPowerOn) {
                    setCenterTextColor(
                        AppUtils2.resolveThemeColor(
                            fragment.requireContext(),
                            R.attr.scmStepperBackgroundColor
                        )
                    )
                } else {
                    setCenterTextColor(
                        AppUtils2.resolveThemeColor(
                            fragment.requireContext(),
                            R.attr.scmStepperBackgroundColor
                        )
                    )
                }
            }
            // Runs even when thermostatState is null.
            fragment.updateModeCards()
        } else if (action == 1) {
            if (fragment.thermostatState != null && fragment.thermostatState!!.active) {
                // The other two modes are cleared and eco is only ever set, so clicking eco twice
                // leaves it selected rather than toggling it off.
                fragment.thermostatState!!.coolSelected = false
                fragment.thermostatState!!.heatSelected = false

                if (!fragment.thermostatState!!.ecoSelected) {
                    fragment.thermostatState!!.ecoSelected = !fragment.thermostatState!!.ecoSelected
                }

                fragment.updateModeCards()

                binding.arcView.apply {
                    // Eco shows no unit or limits: all three labels get null, and the arc resets
                    // between fragment.arcMin and fragment.arcMax.
                    val srtTempUnit: String? = null
                    setUnitText(srtTempUnit)
                    setBottomLeftText(srtTempUnit)
                    setBottomRightText(srtTempUnit)
                    resetWithDelay(fragment.arcMin, fragment.arcMax)
                }
            }
        } else if (action == 2) {
            // Cool mirrors eco: the other two modes are cleared, and cool is only set, never
            // unset.
            if (fragment.thermostatState != null && fragment.thermostatState!!.active) {
                fragment.thermostatState!!.ecoSelected = false
                fragment.thermostatState!!.heatSelected = false

                if (!fragment.thermostatState!!.coolSelected) {
                    fragment.thermostatState!!.coolSelected = !fragment.thermostatState!!.coolSelected
                }

                fragment.updateModeCards()
                // Taken from thermostatState, not from the fragment's own unitLabel field.
                val unitLabel = fragment.thermostatState?.unitLabel

                binding.arcView.apply {
                    setUnitText(unitLabel)
                    // Limits come from the first device only. With no location result or no
                    // devices, the label ends in ": 0".
                    setBottomLeftText(LabelHelper.getResourceLabel(R.string.ML_Msg_Billing_Min) + ": "+(if (fragment.locationResult != null && fragment.locationResult?.devices!=null && (fragment.locationResult?.devices?.size ?: 0) > 0) fragment.locationResult?.devices?.get(0)?.minCoolSetpoint else 0))
                    setBottomRightText(LabelHelper.getResourceLabel(R.string.ML_Msg_Max) + ": "+ (if (fragment.locationResult != null) if (fragment.locationResult?.devices!=null && (fragment.locationResult?.devices?.size ?: 0) > 0) fragment.locationResult?.devices?.get(0)?.maxCoolSetpoint else 0 else 0))
                    // The arc animates to the fragment's coolSetpoint.
                    setProgressWithAnimation(fragment.coolSetpoint)
                }
            }
        } else if (action == 3) {
            if (fragment.thermostatState != null && fragment.thermostatState!!.active) {
                fragment.thermostatState!!.coolSelected = false
                fragment.thermostatState!!.ecoSelected = false

                if (!fragment.thermostatState!!.heatSelected) {
                    fragment.thermostatState!!.heatSelected = !fragment.thermostatState!!.heatSelected
                }

                binding.arcView.apply {
                    setUnitText(fragment.thermostatState?.unitLabel)
                    // A null device list counts as size 0 through ?: 0, so it also shows 0, as in
                    // the cool branch.
                    setBottomLeftText(LabelHelper.getResourceLabel(R.string.ML_Msg_Billing_Min) + ": "+(if (fragment.locationResult != null && (fragment.locationResult?.devices?.size ?: 0) > 0) fragment.locationResult?.devices?.get(0)?.minHeatSetpoint else 0))
                    setBottomRightText(LabelHelper.getResourceLabel(R.string.ML_Msg_Max) + ": "+ (if (fragment.locationResult != null) if ((fragment.locationResult?.devices?.size ?: 0) > 0) fragment.locationResult?.devices?.get(0)?.maxHeatSetpoint else 0 else 0))
                    // Heat refreshes the mode cards after its labels are set, inside the apply
                    // block.
                    fragment.updateModeCards()
                    setProgressWithAnimation(fragment.heatSetpoint)
                }
            }
        } else {
            if (fragment.thermostatState != null && fragment.thermostatState!!.active) {
                val fanCardView = binding.fanCardView
                val icFan = binding.icFan
                val txtFan = binding.txtFan

                // Only restyles the fan card from the current fanOn flag; this click does not
                // change the flag.
                fragment.styleModeCard(fanCardView, icFan, txtFan, fragment.thermostatState!!.fanOn)
            }
        }
    }
}
