/*
 * Action 0 turns thermostatState into Mode and FanMode strings and sends them, with the first
 * device's ids, to the SetThermostat endpoint. Any other action shows progress and asks the view
 * model for the saved Honeywell token.
 */
package app.smarthome

import android.view.View

class ThermostatSubmitClickListener : View.OnClickListener {
    val fragment: ThermostatFragment
    val action: Int

    constructor(thermostatFragment: ThermostatFragment, tokenRequestClickListener: Int) {
        this.fragment = thermostatFragment

        this.action = tokenRequestClickListener
    }

    override fun onClick(v: View?) {
        if (action == 0) {
            val fanMode: String
            // Nothing is sent without a thermostat state.
            val state = fragment.thermostatState ?: return
            // Fan flags are checked in the order On, Circulate, Auto, and the first true one wins.
            // For example, fanOn false and fanCirculate true gives Circulate. If none is set, the
            // result is an empty string.
            fanMode = if (state.fanOn) {
                "On"
            } else if (state.fanCirculate) {
                "Circulate"
            }
            else if (state.fanAuto) {
                "Auto"
            }
            else ""

            // Power is checked first, so a thermostat turned off sends "Off" whatever mode it kept;
            // "Heat" is the fallback.
            val mode = if (!state.active){
                "Off"
            }else if (state.ecoSelected){
                "Auto"
            } else if (state.coolSelected){
                "Cool"
            } else{
                "Heat"
            }

            // Only the first device is used. With no location result or no devices, nothing is
            // sent and progress is not shown.
            val device =
                if (fragment.locationResult?.devices ==null || fragment.locationResult?.devices!!.size==0)
                    null else  fragment.locationResult?.devices?.get(0)
            if (device != null) {
                fragment.showProgress()
                val fragment2 = fragment
                val viewModel = fragment2.viewModel
                if (viewModel != null) {
                    // The !! holds because finding a device needs a non-null locationResult.
                    val locationResult = fragment2.locationResult!!
                    val str17: String = locationResult.locationID.toString()
                    // Holds the token stored by ThermostatObserver event 1.
                    val str2: String = fragment.unitLabel
                    val str3: String = device.deviceID.toString()
                    val str4 = fragment.maxTemp.toString()
                    val str5 = fragment.minTemp.toString()

                    val p0 = viewModel.apiClient
                    val params = HashMap<String, String>()
                    params["Token"] = str2
                    params["Location"] = str17
                    params["DeviceID"] = str3
                    params["Mode"] = mode
                    params["HeatSetPoint"] = str4
                    params["CoolSetPoint"] = str5
                    params["FanMode"] = fanMode
                    p0.sendRequest(
                        "https://api.example/API/HoneyWell/SetThermostat  ",
                        "SET_HONEYWELL_THERMOSTAT",
                        params
                    )
                }
            }
        } else {
            fragment.showProgress()
            fragment.viewModel?.fetchSavedHoneywellToken()
        }
    }
}
