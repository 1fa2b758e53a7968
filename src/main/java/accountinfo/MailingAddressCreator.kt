/*
 * Creates MailingAddress objects from JSON or from a Parcel. fromJson copies each key only when
 * isValidText accepts its string form, so keys that fail the check leave the model's defaults in
 * place, such as mailAddressType 1 and isPoBox false. createFromParcel mirrors writeToParcel field
 * for field.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.isValidText
import org.json.JSONObject

class MailingAddressCreator : Parcelable.Creator<MailingAddress> {
    companion object {
        @JvmStatic
        fun fromJson(objectData: JSONObject): MailingAddress {
            val res = MailingAddress()
            if (isValidText(objectData.optString("CommunicationAddress")))
                res.communicationAddress = objectData.optString("CommunicationAddress")
            if (isValidText(objectData.optString("CommunicationAddress1")))
                res.communicationAddress1 = objectData.optString("CommunicationAddress1")
            if (isValidText(objectData.optString("CommunicationAddress2")))
                res.communicationAddress2 = objectData.optString("CommunicationAddress2")
            if (isValidText(objectData.optString("CityName")))
                res.cityName = objectData.optString("CityName")
            if (isValidText(objectData.optString("StateName")))
                res.stateName = objectData.optString("StateName")
            if (isValidText(objectData.optString("CommunicationZipCode")))
                res.communicationZipCode = objectData.optString("CommunicationZipCode")
            // The guard tests the text form, and then optBoolean converts the value. A JSON true,
            // or the string "true" in any case, gives true; anything else gives false.
            if (isValidText(objectData.optString("IsPOBox")))
                res.isPoBox = objectData.optBoolean("IsPOBox")
            // optInt accepts numbers and numeric strings. A value that passes the guard but is not
            // numeric yields 0, which replaces the default of 1.
            if (isValidText(objectData.optString("MailAddressType")))
                res.mailAddressType = objectData.optInt("MailAddressType")
            if (isValidText(objectData.optString("ExpiryDate")))
                res.expiryDate = objectData.optString("ExpiryDate")
            if (isValidText(objectData.optString("AddressId")))
                res.addressId = objectData.optString("AddressId")
            return res
        }
    }

    override fun createFromParcel(parcel: Parcel): MailingAddress {
        val res = MailingAddress()
        res.communicationAddress = parcel.readString() ?: ""
        res.communicationAddress1 = parcel.readString() ?: ""
        res.communicationAddress2 = parcel.readString() ?: ""
        res.cityName = parcel.readString() ?: ""
        res.stateName = parcel.readString() ?: ""
        res.communicationZipCode = parcel.readString() ?: ""
        // Any nonzero byte reads as true, matching the 1 or 0 byte that writeToParcel emits.
        res.isPoBox = parcel.readByte().toInt() != 0
        res.mailAddressType = parcel.readInt()
        res.expiryDate = parcel.readString() ?: ""
        res.addressId = parcel.readString() ?: ""
        return res
    }

    override fun newArray(size: Int): Array<MailingAddress?> = arrayOfNulls(size)

    /** fromJson through the CREATOR instance, as the profile parsers call it. */
    @JvmName("readJson")
    fun fromJson(objectData: JSONObject): MailingAddress = Companion.fromJson(objectData)
}
