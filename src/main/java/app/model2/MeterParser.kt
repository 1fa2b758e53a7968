/*
 * Builds MeterInfo objects from either a JSON object or a Parcel, and serves as the Parcelable
 * creator that MeterInfo exposes. JSON parsing copies named fields and keeps the whole object's
 * text, while parcel reading mirrors the order in which MeterInfo writes its fields.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

// Parcelable creator and JSON parser for MeterInfo
object MeterParser : Parcelable.Creator<MeterInfo> {
    fun parseMeter(meterJson: JSONObject?): MeterInfo {
        // A null input is treated as an empty object, so every field comes out empty and isAmi
        // comes out false.
        val innerJsonObject = meterJson ?: JSONObject()
        val info = MeterInfo()
        info.rawJson = innerJsonObject.toString()
        // IsAMI counts as true for "true" in any letter case or for "1"; any other value,
        // including an absent key, gives false.
        info.isAmi = innerJsonObject.optString("IsAMI").equals("true", ignoreCase = true) ||
            innerJsonObject.optString("IsAMI").equals("1", ignoreCase = true)
        info.meterType = innerJsonObject.optString("MeterType")
        info.meterNumber = innerJsonObject.optString("MeterNumber")
        info.status = innerJsonObject.optString("Status")
        info.address = innerJsonObject.optString("Address")
        info.meterAttribute4 = innerJsonObject.optString("MeterAttribute4")
        info.meterAttribute1 = innerJsonObject.optString("MeterAttribute1")
        return info
    }

    /** A meter from its JSON; null gives an empty meter, as parseMeter does. */
    fun create(meterJson: JSONObject?): MeterInfo = parseMeter(meterJson)

    override fun createFromParcel(parcel: Parcel): MeterInfo {
        val info = MeterInfo()
        // Reads follow MeterInfo's write order: type, number, status, address, AMI flag, raw JSON,
        // attribute 4, attribute 1. A null string becomes empty.
        info.meterType = parcel.readString() ?: ""
        info.meterNumber = parcel.readString() ?: ""
        info.status = parcel.readString() ?: ""
        info.address = parcel.readString() ?: ""
        // The flag was written as "1" or "0", so only "1" gives true.
        info.isAmi = parcel.readString() == "1"
        info.rawJson = parcel.readString() ?: ""
        info.meterAttribute4 = parcel.readString() ?: ""
        info.meterAttribute1 = parcel.readString() ?: ""
        return info
    }

    override fun newArray(size: Int): Array<MeterInfo?> = arrayOfNulls(size)
}
