/*
 * Builds PaperlessUpdateResult objects from JSON or from a Parcel. fromJson assigns a field only
 * when isValidText accepts the key's string form, so keys that are rejected or absent keep the
 * defaults (status 0 and empty strings). createFromParcel reads the int and then the strings in
 * writeToParcel's order.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.isValidText
import org.json.JSONObject

class PaperlessUpdateResultCreator : Parcelable.Creator<PaperlessUpdateResult> {
    companion object {
        @JvmStatic
        fun fromJson(objectData: JSONObject): PaperlessUpdateResult {
            val res = PaperlessUpdateResult()
            // Status is tested as text but read with optInt. A numeric string such as "2" becomes
            // 2, while non-numeric text that passes the guard becomes 0.
            if (isValidText(objectData.optString("Status")))
                res.status = objectData.optInt("Status")
            if (isValidText(objectData.optString("Message")))
                res.message = objectData.optString("Message")
            // The JSON key here is EmailID, which differs from the EmailId key that
            // AccountSummaryCreator reads.
            if (isValidText(objectData.optString("EmailID")))
                res.emailId = objectData.optString("EmailID")
            if (isValidText(objectData.optString("FullName")))
                res.fullName = objectData.optString("FullName")
            if (isValidText(objectData.optString("PaperlessOld")))
                res.paperlessOld = objectData.optString("PaperlessOld")
            if (isValidText(objectData.optString("PaperlessNew")))
                res.paperlessNew = objectData.optString("PaperlessNew")
            return res
        }
    }

    override fun createFromParcel(parcel: Parcel): PaperlessUpdateResult {
        val res = PaperlessUpdateResult()
        res.status = parcel.readInt()
        res.message = parcel.readString() ?: ""
        res.emailId = parcel.readString() ?: ""
        res.fullName = parcel.readString() ?: ""
        res.paperlessOld = parcel.readString() ?: ""
        res.paperlessNew = parcel.readString() ?: ""
        return res
    }

    override fun newArray(size: Int): Array<PaperlessUpdateResult?> = arrayOfNulls(size)

    /** fromJson through the CREATOR instance, as the profile parsers call it. */
    @JvmName("readJson")
    fun fromJson(objectData: JSONObject): PaperlessUpdateResult = Companion.fromJson(objectData)
}
