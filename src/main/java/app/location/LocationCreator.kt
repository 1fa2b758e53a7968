package app.location

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Creates Location2 objects from a parcel, and from JSON through parseLocation.
 */
class LocationCreator : Parcelable.Creator<Location2> {

    /**
     * Reads fields in exactly the order Location2.writeToParcel writes them. A change on one side
     * must be made on the other.
     */
    override fun createFromParcel(parcel: Parcel): Location2 {
        val loanEst = Location2()
        loanEst.locationTypeId = parcel.readInt()
        // A null string from the parcel becomes "" so the property stays non-null.
        loanEst.locationType = parcel.readString() ?: ""
        loanEst.rating = parcel.readInt()
        loanEst.name = parcel.readString() ?: ""
        // Longitude comes before latitude here, as in the write order.
        loanEst.longitude = parcel.readDouble()
        loanEst.latitude = parcel.readDouble()
        loanEst.fpTitle = parcel.readString() ?: ""
        loanEst.distance = parcel.readLong()
        loanEst.phoneNo = parcel.readString() ?: ""
        loanEst.fpSubtitle = parcel.readString() ?: ""
        loanEst.webSite = parcel.readString() ?: ""
        loanEst.rowNumber = parcel.readInt()
        loanEst.totalRecords = parcel.readInt()

        return loanEst
    }

    override fun newArray(size: Int): Array<Location2?> {
        return arrayOfNulls(size)
    }

    companion object {

        /**
         * Parse Location2 from JSON object.
         * @param jsonObject - Location2 json
         * @return Location2
         */
        fun parseLocation(jsonObject: JSONObject): Location2 {
            val location = Location2()
            // Missing keys give 0, "" or 0L. This overwrites Location2 defaults such as rating 1.
            location.locationTypeId = jsonObject.optInt("LocationTypeId")
            location.locationType = jsonObject.optString("LocationType")
            location.rating = jsonObject.optInt("Rating")
            location.name = jsonObject.optString("NAME")
            // A missing or non-numeric coordinate becomes NaN, not the default coordinate.
            location.latitude = jsonObject.optDouble("Latitude")
            location.longitude = jsonObject.optDouble("Longitude")
            location.fpTitle = jsonObject.optString("FpTitle")
            location.distance = jsonObject.optLong("Distance")
            location.phoneNo = jsonObject.optString("PhoneNo")
            location.fpSubtitle = jsonObject.optString("FpSubtitle")
            location.webSite = jsonObject.optString("WebSite")
            // Key casing differs from field to field and must match the payload exactly.
            location.rowNumber = jsonObject.optInt("rn")
            location.totalRecords = jsonObject.optInt("totalrecords")

            return location
        }
    }
}
