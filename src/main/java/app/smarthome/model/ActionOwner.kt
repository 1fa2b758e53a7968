package app.smarthome.model

import app.chooser.OptionItem

/**
 * State of the thermostat screen: the chosen brand option, unit, setpoint, power, mode and fan
 * flags. Passed between screens as JSON.
 */
class ActionOwner {
    var selectedOption: OptionItem? = null
    var unit: String? = null
    var setpoint: Int? = null
    var active: Boolean = false
    var heatSelected: Boolean = false
    var ecoSelected: Boolean = false
    var coolSelected: Boolean = false
    var fanOn: Boolean = false
    var fanAuto: Boolean = false
    var fanCirculate: Boolean = false
    var fanModeOn: Boolean = false

    val unitLabel: String
        get() = unit ?: ""
}
