/*
 * Rebuilds a ContactPreference from the JSON text that its writeToParcel stores.
 */
package notificationprefs

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ContactPreferenceCreator : Parcelable.Creator<ContactPreference> {
    override fun createFromParcel(parcel: Parcel): ContactPreference {
        // A missing key gives "" from optString and 0 from optInt, so an empty parcel yields
        // email, sms and ivr set to "" rather than left null, and all statuses 0.
        return JSONObject(parcel.readString() ?: "{}").run {
            ContactPreference().apply {
                email = this@run.optString("email")
                sms = this@run.optString("sms")
                ivr = this@run.optString("ivr")
                emailStatus = this@run.optInt("emailstatus")
                smsStatus = this@run.optInt("smsstatus")
                ivrStatus = this@run.optInt("ivrstatus")
                // Keeping the parsed object lets writeToParcel write the same text back.
                json = this@run
            }
        }
    }

    override fun newArray(size: Int): Array<ContactPreference?> {
        return arrayOfNulls(size)
    }
}
