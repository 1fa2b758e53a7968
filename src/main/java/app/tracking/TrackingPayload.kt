/*
 * A plain mutable holder with no logic: each field is a public JVM field with no getter or setter,
 * text fields start empty, and the number and flag start at 0 and false until a caller fills them.
 */
package app.tracking

/**
 * One analytics event as it is sent: device, session and event fields plus free attributes.
 */
class TrackingPayload {
    @JvmField
    var appName: String = ""
    @JvmField
    var startTime: String = ""
    @JvmField
    var endTime: String = ""
    @JvmField
    var deviceId: String = ""
    @JvmField
    var deviceModel: String = ""
    @JvmField
    var appVersion: String = ""
    @JvmField
    var osName: String = ""
    @JvmField
    var osVersion: String = ""
    @JvmField
    var screenSize: String = ""
    @JvmField
    var networkType: String = ""
    @JvmField
    var carrierName: String = ""
    @JvmField
    var sessionId: String = ""
    @JvmField
    var userId: String = ""
    @JvmField
    var platform: String = ""
    @JvmField
    var sdkVersion: String = ""
    @JvmField
    var timestamp: String = ""
    @JvmField
    var ipAddress: String = ""
    @JvmField
    var eventName: String = ""
    @JvmField
    var eventCategory: String = ""
    @JvmField
    var errorCode: String = ""
    @JvmField
    var eventAction: String = ""
    @JvmField
    var errorMessage: String = ""
    @JvmField
    var eventLabel: String = ""
    @JvmField
    var moduleName: String = ""
    @JvmField
    var screenName: String = ""
    @JvmField
    var actionName: String = ""
    @JvmField
    var eventType: String = ""
    /**
     * Stays 0 until a caller sets it, so a 0 here can also mean the field was never filled.
     */
    @JvmField
    var responseCode: Int = 0
    /**
     * Starts false, so an event counts as not opted out unless a caller sets it.
     */
    @JvmField
    var optedOut: Boolean = false
    /**
     * Each instance gets its own empty map, and both maps are var, so a caller may fill them or
     * swap in another map.
     */
    @JvmField
    var customAttributes: HashMap<String, String> = HashMap()
    @JvmField
    var extraAttributes: HashMap<String, String> = HashMap()
}
