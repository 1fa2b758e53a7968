package app.location

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Creates Location objects from a parcel, and from JSON through parseLocation.
 */
class LocationCreator : Parcelable.Creator<Location> {

    /**
     * Reads fields in exactly the order Location.writeToParcel writes them. A change on one side
     * must be made on the other.
     */
    override fun createFromParcel(parcel: Parcel): Location {
        val loanEst = Location()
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

    override fun newArray(size: Int): Array<Location?> {
        return arrayOfNulls(size)
    }

    companion object {

        /**
         * Parse Location from JSON object.
         * @param jsonObject - Location json
         * @return Location
         */
        fun parseLocation(jsonObject: JSONObject): Location {
            val location = Location()
            // Missing keys give 0, "" or 0L. This overwrites Location defaults such as rating 1.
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
