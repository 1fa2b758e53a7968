package app.smarthome

import app.layout.ThermostatBinding
import app.ui2.ProgressChangeListener

/**
 * Hands the thermostat screen and its views to the arc while the user drags it.
 */
class ArcProgressListener(val screen: ThermostatFragment, val binding: ThermostatBinding) : ProgressChangeListener
