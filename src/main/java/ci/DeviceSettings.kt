package ci

import java.io.Serializable

/**
 * The "deviceSettings" block of a Honeywell device; nothing reads its fields.
 */
class DeviceSettings : Serializable
