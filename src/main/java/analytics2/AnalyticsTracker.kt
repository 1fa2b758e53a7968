/*
 * Turns analytics events into a flat parameter map and passes it, with a requester and a parser
 * taken from the session, to t_2.r. Screens call sendEvent(TrackingPayload), which copies the
 * payload onto a TrackEvent and hands it to sendEvent(TrackEvent). That overload fills defaults,
 * builds the map and a nested JSON object of custom attributes. Nothing is sent unless
 * GlobalAccess.instance and its session store both hold a value; otherwise the event is dropped
 * with no error.
 */
package analytics2

import androidx.lifecycle.x0_2
import app.core.base.LazyProvider
import app.network.ApiRequester
import parser.ApiParser
import app.tracking.TrackEvent
import app.tracking.TrackingPayload
import com.google.crypto.tink.internal.t_2
import com.pelnelio.scm.application.GlobalAccess
import org.json.JSONObject

class AnalyticsTracker: BaseViewModel() {
    /**
     * Read only by sendEvent(TrackEvent), which casts the provided value to EventHolder.
     */
    val lazyCallback = LazyProvider(x0_2(this, 2))

    override fun onLoad() {}

    override fun onSelect(tag: String) {}

    /**
     * The screens' form of the event: TrackingData fills a TrackingPayload with the analytics URL
     * as appName, the account number as sessionId and the action as eventAction; each value goes
     * to its field of the posted event.
     */
    fun sendEvent(payload: TrackingPayload) {
        val e = TrackEvent()
        e.url = payload.appName
        e.inDatetime = payload.startTime
        e.outDatetime = payload.endTime
        e.lastUpdated = payload.timestamp
        e.screenName = payload.screenName
        // An empty moduleName falls back to the category, so a payload with moduleName "" and
        // eventCategory "Usage" sends "Usage".
        e.moduleName = payload.moduleName.ifEmpty { payload.eventCategory }
        e.actionType = payload.eventAction
        e.actionNotes = payload.eventName
        e.sourceUrl = payload.eventLabel
        e.os = payload.osName
        e.osVersion = payload.osVersion
        e.screenResolution = payload.screenSize
        e.browser = payload.platform
        e.uuid = payload.deviceId
        e.deviceType = payload.deviceModel
        e.accountNumber = payload.sessionId
        e.updatedBy = payload.userId
        // The numeric response code travels as text, so 200 becomes "200".
        e.adminUserId = payload.responseCode.toString()
        // A missing key gives "" rather than null, so these fields stay non-null for the length
        // checks in sendEvent(TrackEvent).
        e.userType = payload.customAttributes["userType"] ?: ""
        e.customAttribute22 = payload.customAttributes["customAttribute22"] ?: ""
        e.customAttribute9 = payload.customAttributes["customAttribute9"] ?: ""
        // Every custom attribute is also copied whole. A "customAttribute22" entry therefore
        // reaches the JSON twice: once under its own key and once under "CustomAttribute22",
        // because JSON keys are case-sensitive.
        e.customAttributes.putAll(payload.customAttributes)
        sendEvent(e)
    }

    /**
     * Changes the passed event in place before reading it. An empty country is filled from the
     * session, and an empty screenResolution becomes "1920*1024". Values that are already set are
     * kept.
     */
    fun sendEvent(event: TrackEvent) {
        // Forces the lazy value to be built. A value that is not an EventHolder throws
        // ClassCastException here, before anything is sent.
        lazyCallback.get() as EventHolder
        // Either missing global access or a missing session ends the call silently.
        val ga = GlobalAccess.instance ?: return
        val ut = ga.sessionStore.get() ?: return
        var country = ut.country
        val e = event
        if (e.country.isEmpty()) {
            e.country = country
        }
        if (e.screenResolution.isEmpty()) {
            e.screenResolution = "1920*1024"
        }

        val params = HashMap<String, Any?>()

        params["inDatetime"] = e.inDatetime
        params["outDatetime"] = e.outDatetime
        params["sourceUrl"] = e.sourceUrl
        params["destinationUrl"] = e.destinationUrl
        params["screenName"] = e.screenName
        params["os"] = e.os
        params["osVersion"] = e.osVersion
        params["screenResolution"] = e.screenResolution
        params["browser"] = e.browser
        params["accountNumber"] = e.accountNumber
        params["country"] =  e.country
        params["uuid"] = e.uuid
        params["deviceType"] = e.deviceType
        params["updatedBy"] = e.updatedBy
        params["lastUpdated"] = e.lastUpdated
        params["sessionId"] =  e.sessionId
        params["moduleName"] =  e.moduleName
        params["actionType"] =  e.actionType
        params["adminUserId"] =  e.adminUserId
        params["userType"] =  e.userType
        params["personaId"] =  e.personaId
        params["actionNotes"] =  e.actionNotes
        params["isExternalTicketCreation"] =  e.isExternalTicketCreation
        params["utility_id"] =  e.utilityId
        // Every event is sent with status "1", whatever the event holds.
        params["status"] = "1"

        // The four named attributes go in after the map entries, so on a key clash their values
        // win.
        val attrs = JSONObject()
        if (!e.customAttributes.isEmpty()) {
            for (entry in e.customAttributes.entries) {
                attrs.put(entry.key, entry.value)
            }
        }
        if (e.customAttribute22.length > 0) {
            attrs.put("CustomAttribute22", e.customAttribute22)
        }
        if (e.customAttribute9.length > 0) {
            attrs.put("CustomAttribute9", e.customAttribute9)
        }
        if (e.customAttribute21.length > 0) {
            attrs.put("CustomAttribute21", e.customAttribute21)
        }
        if (e.customAttribute8.length > 0) {
            attrs.put("CustomAttribute8", e.customAttribute8)
        }
        // Stored as a JSONObject value, not as a string.
        params["customAttribute"] = attrs

        // The requester and parser come from the same session object that supplied the country.
        t_2.r(
            ut.accountstracker.get() as ApiRequester,
            e.url,
            params,
            null,
            "",
            ut.analyticstracker.get() as ApiParser,
            0,
            e.flags,
            false,
            652)
    }

}
