/*
 * Holds one contact's address and numeric status for each channel: email, SMS, IVR and WhatsApp.
 * Only the JSON text in json is parcelled; the creator rebuilds the fields from that text.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ContactPreference : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ContactPreferenceCreator()
    }

    var email: String? = null
    var sms: String? = null
    var ivr: String? = null
    var whatsapp: String? = null
    var emailStatus = 0
    var smsStatus = 0
    var ivrStatus = 0
    var whatsappStatus = 0
    var json: JSONObject? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // A null json is written as "{}", so the creator then reads an object with no keys.
        parcel.writeString(json?.toString() ?: "{}")
    }
}
