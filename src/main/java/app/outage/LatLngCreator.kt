/*
 * Creates OutageLatLngData in two ways: from a parcel through its Parcel constructor, or from JSON
 * through parseLatLng.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable
import com.pelnelio.scm.module.outage.model.OutageLatLngData
import org.json.JSONObject

class LatLngCreator : Parcelable.Creator<OutageLatLngData> {

    override fun createFromParcel(parcel: Parcel): OutageLatLngData = OutageLatLngData(parcel)

    override fun newArray(size: Int): Array<OutageLatLngData?> = arrayOfNulls(size)

    companion object {

        // A null object is treated as empty. Each missing key then takes the org.json default: 0
        // for ints, "" for strings and NaN for doubles.
        fun parseLatLng(jsonObj: JSONObject?): OutageLatLngData {
            val item = OutageLatLngData()
            val jItem = jsonObj ?: JSONObject()
            item.outageId = jItem.optInt("Outageid")
            item.zipCode = jItem.optString("ZipCode")
            item.circuit = jItem.optString("Circuit")
            item.orderBy = jItem.optInt("OrderBy")
            item.latitude = jItem.optDouble("Latitude")
            item.longitude = jItem.optDouble("Longitude")
            return item
        }
    }
}
