/*
 * Builds OutageData either from a parcel or from JSON. parseOutage fills the outage fields from
 * one JSON object, then scans the "Table" array of a second object. It keeps only the coordinate
 * rows whose Outageid equals the outage's id and stores them sorted with IndexComparator(17).
 * Missing keys take the org.json defaults of 0, "" and NaN. An absent Table array leaves an empty
 * coordinate list.
 */
package app.outage

import android.os.Parcel
import android.os.Parcelable
import app.collections.ListUtils
import comparators.IndexComparator
import com.pelnelio.scm.module.outage.model.OutageData
import com.pelnelio.scm.module.outage.model.OutageLatLngData
import org.json.JSONArray
import org.json.JSONObject

class OutageCreator : Parcelable.Creator<OutageData> {

    override fun createFromParcel(parcel: Parcel): OutageData = OutageData(parcel)

    override fun newArray(size: Int): Array<OutageData?> = arrayOfNulls(size)

    companion object {

        /* ---------------- Parsers ---------------- */

        fun parseOutage(jsonObj: JSONObject?, json: JSONObject): OutageData {
            val outage = OutageData()

            // A null outage object is treated as empty, so outageId becomes 0. Only Table rows
            // whose Outageid is 0 or missing, which also reads as 0, would then match.
            val jItem = jsonObj ?: JSONObject()
            outage.outageId = jItem.optInt("Outageid")
            outage.zipCode = jItem.optString("ZipCode")
            outage.outageLatitude = jItem.optDouble("OutageLatitude")
            outage.outageLongitude = jItem.optDouble("OutageLongitude")
            outage.title = jItem.optString("Title")
            outage.area = jItem.optString("Area")
            outage.status = jItem.optString("STATUS")
            outage.restorationTime = jItem.optString("RestorationTime")
            outage.outageReportInfo = jItem.optString("OutageReportInfo")
            outage.outageDate = jItem.optString("Outagedate")
            outage.restorationDate = jItem.optString("Restorationdate")
            outage.outageDateDb = jItem.optString("OutagedateDB")
            outage.restorationDateDb = jItem.optString("RestorationdateDB")
            outage.circuit = jItem.optString("Circuit")
            outage.customerAffected = jItem.optInt("CustomerAffected")
            outage.cityId = jItem.optInt("CityID")
            outage.cityName = jItem.optString("CityName")
            outage.serviceTypeId = jItem.optInt("ServiceTypeID")

            val currentOutageId = outage.outageId
            // A missing or non-array "Table" becomes an empty array, so the loop below simply does
            // not run.
            val jArr: JSONArray = json.optJSONArray("Table") ?: JSONArray()

            // Keep only the coordinates that belong to this outage
            val latLngList = ArrayList<OutageLatLngData>()
            for (i in 0 until jArr.length()) {
                // optJSONObject returns null for a non-object element; the id is then null and the
                // row is skipped.
                val jLatLng = jArr.optJSONObject(i)
                val latLngOutageId: Int? = jLatLng?.optInt("Outageid")
                val latLng = OutageLatLngData()
                // Example: outageId 12 with Table rows whose Outageid values are 12, 7 and 12
                // keeps two coordinate entries.
                if (latLngOutageId != null && latLngOutageId == currentOutageId) {
                    latLng.outageId = jLatLng.optInt("Outageid")
                    latLng.zipCode = jLatLng.optString("ZipCode")
                    latLng.circuit = jLatLng.optString("Circuit")
                    latLng.orderBy = jLatLng.optInt("OrderBy")
                    latLng.latitude = jLatLng.optDouble("Latitude")
                    latLng.longitude = jLatLng.optDouble("Longitude")
                    latLngList.add(latLng)
                }
            }

            // The list stored on the outage is the one ListUtils.sortedWith returns, not the rows
            // in Table order.
            outage.latLngList = ListUtils.sortedWith(IndexComparator(17), latLngList)
            return outage
        }
    }
}
