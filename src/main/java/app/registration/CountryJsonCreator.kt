/*
 * Creates Country objects either from a Parcel or from a JSON object. Both fromJson entry points
 * share the companion's implementation.
 */
package app.registration

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CountryJsonCreator : Parcelable.Creator<Country> {

    override fun createFromParcel(parcel: Parcel): Country {
        return Country(parcel)
    }

    override fun newArray(size: Int): Array<Country?> {
        return arrayOfNulls(size)
    }

    @JvmName("fromJsonObject")
    fun fromJson(jsonObject: JSONObject?): Country = Companion.fromJson(jsonObject)

    companion object {
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): Country {
            // A null argument is treated as an empty object, so name, dialCode and code all become
            // empty strings through optString. The json field still holds a non-null object.
            val json = jsonObject ?: JSONObject()
            val country = Country()
            country.json = json
            country.name = json.optString("name")
            country.dialCode = json.optString("dial_code")
            country.code = json.optString("code")
            return country
        }
    }
}
