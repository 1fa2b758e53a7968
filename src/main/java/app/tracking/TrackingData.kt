/*
 * Collects tracking fields on a mutable object and converts them into a TrackingPayload. toPayload
 * first overwrites the OS, screen size, platform and SDK fields with fixed values. It also fills
 * any empty start, end or event time with the current UTC time. These writes change this object,
 * so a second call keeps the times set by the first. The fields are then copied across, and the
 * network, carrier, IP and error fields always end up empty.
 */
package app.tracking

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class TrackingData {
    @JvmField var responseCode: Int = 0
    @JvmField var appName: String = ""
    @JvmField var startTime: String = ""
    @JvmField var endTime: String = ""
    @JvmField var deviceId: String = ""
    @JvmField var deviceModel: String = ""
    @JvmField var appVersion: String = ""
    @JvmField var osName: String = ""
    @JvmField var osVersion: String = ""
    @JvmField var screenSize: String = ""
    @JvmField var sessionId: String = ""
    @JvmField var userId: String = ""
    @JvmField var platform: String = ""
    @JvmField var sdkVersion: String = ""

    @JvmField var timestamp: String = ""
    @JvmField var eventName: String = ""
    @JvmField var eventCategory: String = ""
    @JvmField var eventAction: String = ""
    @JvmField var eventLabel: String = ""
    @JvmField val customAttributes: HashMap<String, String> = HashMap()
    @JvmField var optedOut: Boolean = false
    @JvmField val extraAttributes: java.util.HashMap<String, String> = java.util.HashMap()

    @JvmField
    var moduleName: String = ""
    @JvmField var screenName: String = ""
    @JvmField var actionName: String = ""
    @JvmField var eventType: String = ""

    fun toPayload(): TrackingPayload {
        osName = "Android"
        osVersion = Build.VERSION.RELEASE
        screenSize = "1024*1920"
        platform = "ANDROID"
        sdkVersion = "0"

        // Each flag is true when that time is still empty, so only unset times are filled and
        // times already set are kept.
        val hasStartTime = startTime.isEmpty()
        val hasEndTime = endTime.isEmpty()
        val hasTimestamp = timestamp.isEmpty()

        if (hasStartTime || hasEndTime || hasTimestamp) {
            // The pattern has milliseconds and a literal Z, and the formatter's zone is set to UTC
            // so the Z is accurate. Every empty time gets the same instant.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val now = Calendar.getInstance()
            now.timeZone = TimeZone.getTimeZone("UTC")
            val isoNow = sdf.format(now.time)
            if (hasStartTime) startTime = isoNow
            if (hasEndTime) endTime = isoNow
            if (hasTimestamp) timestamp = isoNow
        }

        val payload = TrackingPayload()

        // These defaults are all overwritten below except networkType, carrierName, ipAddress,
        // errorCode and errorMessage. responseCode 2 is replaced by this object's value, which is
        // 0 unless set.
        payload.appName = ""
        payload.startTime = ""
        payload.endTime = ""
        payload.deviceId = ""
        payload.deviceModel = ""
        payload.appVersion = ""
        payload.osName = ""
        payload.osVersion = ""
        payload.screenSize = ""
        payload.networkType = ""
        payload.carrierName = ""
        payload.sessionId = ""
        payload.userId = ""
        payload.platform = ""
        payload.sdkVersion = ""
        payload.responseCode = 2
        payload.timestamp = ""
        payload.ipAddress = ""
        payload.eventName = ""
        payload.eventCategory = ""
        payload.errorCode = ""
        payload.eventAction = ""
        payload.errorMessage = ""
        payload.eventLabel = ""
        payload.customAttributes = HashMap()
        payload.extraAttributes = HashMap()

        payload.appName = this.appName
        payload.startTime = this.startTime
        payload.endTime = this.endTime
        payload.deviceId = this.deviceId
        payload.deviceModel = this.deviceModel
        payload.appVersion = this.appVersion
        payload.osName = this.osName
        payload.osVersion = this.osVersion
        payload.screenSize = this.screenSize
        payload.networkType = ""
        payload.sessionId = this.sessionId
        payload.carrierName = ""
        payload.userId = this.userId
        payload.platform = this.platform
        payload.sdkVersion = this.sdkVersion
        payload.responseCode = this.responseCode
        payload.timestamp = this.timestamp
        payload.ipAddress = ""
        payload.eventName = this.eventName
        payload.eventCategory = this.eventCategory
        payload.errorCode = ""
        payload.eventAction = this.eventAction
        payload.errorMessage = ""
        payload.eventLabel = this.eventLabel
        payload.customAttributes = this.customAttributes
        payload.extraAttributes = this.extraAttributes
        payload.optedOut = this.optedOut
        payload.moduleName = this.moduleName
        payload.screenName = this.screenName
        payload.actionName = this.actionName
        payload.eventType = this.eventType

        return payload
    }

    /**
     * Clears the opt-out flag and sets customAttribute1 to "0", replacing any earlier value and
     * leaving the other attributes as they are.
     */
    fun resetCustomAttribute() {
        this.optedOut = false
        this.customAttributes.put("customAttribute1", "0")
    }
}
