/*
 * Rebuilds MaskedContactInfo from a Parcel and builds it from JSON, with one JSON form where
 * Status is a boolean and one where it is an integer. All strings end up non-null.
 */
package app.parcel2

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.trimOrEmpty
import org.json.JSONObject

class MaskedContactInfoCreator : Parcelable.Creator<MaskedContactInfo> {

    /**
     * Kotlin evaluates named arguments in the order written at the call site, so reading status
     * third matches the write order even though the constructor lists it last.
     */
    override fun createFromParcel(parcel: Parcel): MaskedContactInfo = MaskedContactInfo(
        phone = parcel.readString().orEmpty(),
        email = parcel.readString().orEmpty(),
        status = parcel.readByte() != 0.toByte(),
        message = parcel.readString().orEmpty()
    )

    override fun newArray(size: Int): Array<MaskedContactInfo?> = arrayOfNulls(size)

    companion object {

        fun fromJsonBoolStatus(json: JSONObject): MaskedContactInfo = MaskedContactInfo(
            phone = trimOrEmpty(json.optString("MaskedPhone")),
            email = trimOrEmpty(json.optString("MaskedEmail")),
            status = json.optBoolean("Status", false),
            message = trimOrEmpty(json.optString("Message"))
        )

        // Only the integer 1 counts as true, so a Status of 0 or 2, or a missing one, gives false.
        fun fromJsonIntStatus(json: JSONObject): MaskedContactInfo = MaskedContactInfo(
            phone = trimOrEmpty(json.optString("MaskedPhone")),
            email = trimOrEmpty(json.optString("MaskedEmail")),
            status = json.optInt("Status", 0) == 1,
            message = trimOrEmpty(json.optString("Message"))
        )
    }
}
