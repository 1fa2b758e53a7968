/*
 * Reacts to radio-button changes on the usage overview screen in one of two modes fixed at
 * construction. Mode 0 handles the utility selector: it parses a meter type from a radio view's
 * tag, sets the disclaimer text, stores the type on the owner and asks the owner to reload usage,
 * the green button and the usage alert. Any other mode switches the rates chart between AM and PM.
 * Every step goes through the owner's binding, which must be non-null when a change arrives.
 */
package app.altaza

import android.widget.RadioGroup
import app.resources.ResourceUtils
import app.ui.util.hide
import app.ui.util.parseIntOrDefault
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R

class UsageRadioListener(
    private val owner: UsageOverviewFragment,
    private val mode: Int
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (mode) {
            0 -> {
                // Each utility button reads the tag of a paired radio view, e.g. rbUtilityPower
                // reads radioSecond; an unrecognised id gives 1.
                val meterType = when (checkedId) {
                    R.id.rbUtilityPower -> {
                        parseIntOrDefault(0, owner.binding!!.radioSecond.tag.toString())
                    }

                    R.id.rbUtilityWater -> {
                        parseIntOrDefault(0, owner.binding!!.radioFourth.tag.toString())
                    }

                    R.id.rbUtilityGas -> {
                        parseIntOrDefault(0, owner.binding!!.radioFirst.tag.toString())
                    }

                    R.id.rbUtilitySolar -> {
                        parseIntOrDefault(0, owner.binding!!.radioThird.tag.toString())
                    }

                    else -> 1
                }
                if (checkedId == R.id.rbUtilitySolar) {
                    owner.binding!!.textTenth.text =
                        owner.getLocalizedString(R.string.ML_ProjectedGeneration_SolarDisclaimer)
                    // The solar click is tracked only when radioThird is also checked.
                    if (owner.binding!!.radioThird.isChecked) {
                        owner.trackUserBehaviour("Usage", "Solar", "Click_Solar", "USA_01_01_34")
                    }

                } else {
                    owner.binding!!.textTenth.text =
                        owner.getLocalizedString(R.string.ML_Usage_Disclaimer)
                }
                if (ResourceUtils.isHiddenItem("ProjectUsage")) {
                    owner.binding!!.cvUsageDisclaimer.show()
                } else {
                    owner.binding!!.cvUsageDisclaimer.hide()
                }


                // defaultMode must be stored first because both loadSelectedUtility and the code
                // letter below read it. The letter maps 2 to W, 3 to G, 4 to PV and anything else
                // to E, so a tag of 3 loads G and an unparsed tag loads E.
                owner.defaultMode = meterType
                owner.loadSelectedUtility()
                owner.hideKeyboard()

                owner.viewModel.loadMeterUsage(
                    when(owner.defaultMode) {
                        2 -> "W"
                        3 -> "G"
                        4 -> "PV"
                        else -> "E"
                    }
                )
                owner.updateGreenButton()
                owner.updateUsageAlert()
            }

            else -> {
                // Ids other than rbAM and rbPM leave the period and chart unchanged.
                when (checkedId) {
                    R.id.rbAM -> {
                        owner.selectedRatePeriod = "USAGE_RATE_AM"
                        owner.renderRatesChart()
                    }
                    R.id.rbPM -> {
                        owner.selectedRatePeriod = "USAGE_RATE_PM"
                        owner.renderRatesChart()
                    }
                }
            }
        }
    }
}
