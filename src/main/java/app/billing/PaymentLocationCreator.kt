/*
 * Builds PaymentLocation objects from JSON, either from one object or from a JSONArray of them. It
 * also rebuilds them from a parcel that holds only that JSON as a string. createFromParcel and
 * fromJson share one parsing path, so a parcel round trip reruns the same parsing on the stored
 * object. listFromJson also numbers each location by its place in the array, and that number
 * becomes the marker snippet.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.trimOrEmpty
import org.json.JSONArray
import org.json.JSONObject

class PaymentLocationCreator : Parcelable.Creator<PaymentLocation> {
    override fun createFromParcel(parcel: Parcel): PaymentLocation {
        // A null string parses as "{}", while malformed text makes JSONObject throw JSONException.
        return fromJson(JSONObject(parcel.readString() ?: "{}"))
    }

    override fun newArray(size: Int): Array<PaymentLocation?> {
        return arrayOfNulls(size)
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): PaymentLocation {
            return PaymentLocation().apply {
                // These resets repeat the property defaults, and every value assigned in this
                // block is replaced by the parsed value further down.
                locationName = ""
                address1 = ""
                address2 = ""
                email = "NA"
                contactNo = "NA"
                cityName = ""
                zipCode = ""
                stateCode = ""
                payTimeFrom = ""
                payTimeTo = ""
                website = ""
                monday = ""
                tuesday = ""
                wednesday = ""
                thursday = ""
                friday = ""
                saturday = ""
                sunday = ""

                // optDouble returns NaN when the key is missing or not numeric, so the id,
                // latitude and longitude can all end up NaN.
                paylocationId = jsonObject.optDouble("PaylocationId")
                // locationName is the only text field stored without trimOrEmpty.
                locationName = jsonObject.optString("LocationName")
                address1 = trimOrEmpty(jsonObject.optString("Address1"))
                address2 = trimOrEmpty(jsonObject.optString("Address2"))
                email = trimOrEmpty(jsonObject.optString("Emailid"))
                contactNo = trimOrEmpty(jsonObject.optString("ContactNo"))

                jsonObject.optLong("CityId")
                cityName = trimOrEmpty(jsonObject.optString("CityName"))
                zipCode = trimOrEmpty(jsonObject.optString("ZipCode"))
                stateCode = trimOrEmpty(jsonObject.optString("statecode"))

                if (jsonObject.has("PayFromDay")) {
                    trimOrEmpty(jsonObject.optString("PayFromDay"))
                }
                if (jsonObject.has("PaymentFromDay")) {
                    trimOrEmpty(jsonObject.optString("PaymentFromDay"))
                }
                if (jsonObject.has("PayToday")) {
                    trimOrEmpty(jsonObject.optString("PayToday"))
                }
                if (jsonObject.has("PaymentToDay")) {
                    trimOrEmpty(jsonObject.optString("PaymentToDay"))
                }

                payTimeFrom = trimOrEmpty(jsonObject.optString("PayTimeFrom"))
                payTimeTo = trimOrEmpty(jsonObject.optString("PayTimeTo"))

                latitude = jsonObject.optDouble("PaymentLatitude")
                longitude = jsonObject.optDouble("PaymentLongitude")
                website = trimOrEmpty(jsonObject.optString("PaymentLocWebsite"))
                monday = trimOrEmpty(jsonObject.optString("monday"))
                tuesday = trimOrEmpty(jsonObject.optString("tuesday"))
                wednesday = trimOrEmpty(jsonObject.optString("wednesday"))
                thursday = trimOrEmpty(jsonObject.optString("thursday"))
                friday = trimOrEmpty(jsonObject.optString("friday"))
                saturday = trimOrEmpty(jsonObject.optString("saturday"))
                sunday = trimOrEmpty(jsonObject.optString("sunday"))

                // The parsed object is kept by reference so that writeToParcel can serialise
                // exactly what was read.
                json = jsonObject
            }
        }

        /**
         * Entries that are not objects, such as strings, numbers and nulls, are skipped but still
         * count toward positions. In [obj, 5, obj] the two locations get index 1 and index 3.
         */
        fun listFromJson(array: JSONArray): ArrayList<PaymentLocation> {
            // The capacity is the full array length, which is an upper bound on the result size.
            val result = ArrayList<PaymentLocation>(array.length())
            for (index in 0 until array.length()) {
                if (array.opt(index) is JSONObject) {
                    val jsonObject = array.optJSONObject(index)
                    val paymentLocation = fromJson(jsonObject)
                    // The index is the 1-based array position, so the first location's snippet is
                    // "1".
                    paymentLocation.index = index + 1
                    result.add(paymentLocation)
                }
            }
            return result
        }
    }

    /** listFromJson through the CREATOR instance, as the billing parser calls it. */
    fun listFromJson(array: JSONArray): ArrayList<PaymentLocation> = Companion.listFromJson(array)
}
