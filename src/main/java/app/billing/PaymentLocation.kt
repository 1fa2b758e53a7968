/*
 * Models a payment location that serves both as a map marker and as a clustering item; getPosition
 * and getSnippet delegate to position and snippet. Text fields start empty, except email and
 * contactNo, which default to "NA". Parcelling writes only the raw json, and
 * PaymentLocationCreator rebuilds every field from it. Values set directly on the properties
 * without updating json are therefore lost across a parcel round trip.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.isValidText
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import map.MarkerItem
import org.json.JSONObject

class PaymentLocation() : MarkerItem, ClusterItem, Parcelable {
    var paylocationId: Double = 0.0
    var locationName: String = ""
    var address1: String = ""
    var address2: String = ""
    var email: String = "NA"
    var contactNo: String = "NA"
    var cityName: String = ""
    var stateCode: String = ""
    var zipCode: String = ""

    /** The city and zip under the names the city list reads. */
    val city: String get() = cityName
    val zip: String get() = zipCode
    var payTimeFrom: String = ""
    var payTimeTo: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var website: String = ""
    var monday: String = ""
    var tuesday: String = ""
    var wednesday: String = ""
    var thursday: String = ""
    var friday: String = ""
    var saturday: String = ""
    var sunday: String = ""
    /**
     * This is the 1-based array position assigned by listFromJson, and it stays 0 for locations
     * built any other way.
     */
    var index: Int = 0
    var json: JSONObject? = null

    override fun position(): LatLng {
        return LatLng(latitude, longitude)
    }

    override fun getTitle(): String {
        return locationName
    }

    override fun getPosition(): LatLng = position()

    override fun getSnippet(): String = snippet()

    override fun getZIndex(): Float? = null

    /**
     * The snippet is the list position. Indexes below 1000 print as they are, so 42 gives "42",
     * while 1000 and above show "999+".
     */
    override fun snippet(): String {
        return if (index < 1000) {
            index.toString()
        } else {
            "999+"
        }
    }

    /**
     * Each part is added only when isValidText accepts it. With address1 "A", address2 "B", city
     * "C", state "S" and zip "Z", the result is "A B, C, S-Z".
     */
    override fun toString(): String {
        var fullAddress = address1
        if (isValidText(address2)) {
            fullAddress = "$fullAddress $address2"
        }
        if (isValidText(cityName)) {
            fullAddress = "$fullAddress, $cityName"
        }
        if (isValidText(stateCode)) {
            fullAddress = "$fullAddress, $stateCode"
        }
        return if (isValidText(zipCode)) "$fullAddress-$zipCode" else fullAddress
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null json writes "{}", which the creator turns into a location with empty text and NaN
        // coordinates.
        parcel.writeString(json?.toString() ?: "{}")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = PaymentLocationCreator()
    }
}
