/*
 * Holds one location row for a map: type, rating, name, coordinates, contact details, distance and
 * paging numbers. As a ClusterItem it gives the clustering library its position, title and
 * snippet; as a Parcelable it writes its thirteen fields for LocationCreator to read back.
 */
package app.location

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * This is a valueObject for transferring Location data.
 */
class Location2 : ClusterItem, Parcelable {

    /**
     * Locations type code
     */
    var locationTypeId: Int = 0

    /**
     * Locations type
     */
    var locationType: String = ""

    /**
     * Rating
     */
    var rating: Int = 1

    /**
     * Name
     */
    var name: String = ""

    /**
     * Longitude
     */
    var longitude: Double = -82.1812439

    /**
     * Latitude
     */
    var latitude: Double = 28.2352886

    var fpTitle: String = ""

    var fpSubtitle: String = ""

    /**
     * Phone no
     */
    var phoneNo: String = ""

    /**
     * WebSite
     */
    var webSite: String = ""

    /**
     * Distance
     */
    var distance: Long = 0

    /**
     * Row number
     */
    var rowNumber: Int = 1

    /**
     * Total records
     */
    var totalRecords: Int = 0

    /**
     * @return LatLng
     */
    override fun getPosition(): LatLng = LatLng(this.latitude, this.longitude)

    /**
     * Same LatLng as getPosition, built new on each call from the current latitude and longitude.
     */
    fun latLng(): LatLng = getPosition()

    /**
     * @return String snippet
     */
    override fun getSnippet(): String = "Snippet"

    override fun getZIndex(): Float? = null

    /**
     * @return String title
     */
    override fun getTitle(): String {
        return name
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Joins name, fpTitle, fpSubtitle, latitude, longitude, distance and locationType with single
     * spaces; phoneNo, webSite, rating and the paging fields are left out.
     */
    override fun toString(): String {
        return name + " " + fpTitle + " " + fpSubtitle + " " + latitude + " " + longitude + " " + distance + " " + locationType

    }

    /**
     * Order here is not declaration order (fpTitle, distance, phoneNo, then fpSubtitle);
     * LocationCreator.createFromParcel reads the same sequence, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(locationTypeId)
        dest.writeString(locationType)
        dest.writeInt(rating)
        dest.writeString(name)
        dest.writeDouble(longitude)
        dest.writeDouble(latitude)
        dest.writeString(fpTitle)
        dest.writeLong(distance)
        dest.writeString(phoneNo)
        dest.writeString(fpSubtitle)
        dest.writeString(webSite)
        dest.writeInt(rowNumber)
        dest.writeInt(totalRecords)
    }

    companion object {
        @JvmField val CREATOR = LocationCreator()
    }
}
