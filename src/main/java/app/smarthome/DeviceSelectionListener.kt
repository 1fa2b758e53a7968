package app.smarthome

/**
 * What DeviceSelectionFragment reports the chosen device type to: the smart home screen.
 */
interface DeviceSelectionListener {
    val fragment: SmartHomeFragment
}
