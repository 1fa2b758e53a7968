package app.tracking

/**
 * One user-activity event as the analytics tracker posts it: times, pages, device and account
 * fields, free attributes and the named custom attributes, plus the address and the request headers (flags).
 */
class TrackEvent {
    @JvmField var inDatetime: String = ""
    @JvmField var outDatetime: String = ""
    @JvmField var sourceUrl: String = ""
    @JvmField var destinationUrl: String = ""
    @JvmField var screenName: String = ""
    @JvmField var os: String = ""
    @JvmField var osVersion: String = ""
    @JvmField var screenResolution: String = ""
    @JvmField var browser: String = ""
    @JvmField var accountNumber: String = ""
    @JvmField var country: String = ""
    @JvmField var uuid: String = ""
    @JvmField var deviceType: String = ""
    @JvmField var updatedBy: String = ""
    @JvmField var lastUpdated: String = ""
    @JvmField var sessionId: String = ""
    @JvmField var moduleName: String = ""
    @JvmField var actionType: String = ""
    @JvmField var adminUserId: String = ""
    @JvmField var userType: String = ""
    @JvmField var personaId: String = ""
    @JvmField var actionNotes: String = ""
    @JvmField var isExternalTicketCreation: String = ""
    @JvmField var utilityId: String = ""
    @JvmField val customAttributes: HashMap<String, String> = HashMap()
    @JvmField var customAttribute22: String = ""
    @JvmField var customAttribute9: String = ""
    @JvmField var customAttribute21: String = ""
    @JvmField var customAttribute8: String = ""
    @JvmField var url: String = ""
    @JvmField val flags: HashMap<String, Any?> = HashMap()
}
