package app.smarthome

/**
 * Hands the smart home screen to the device type dialog and to the device list, whose clicks
 * reach the screen through it.
 */
class AccountModule(override val fragment: SmartHomeFragment) : DeviceSelectionListener
