/*
 * Holds one vehicle's nine text fields and lets the framework write it to a Parcel and rebuild it
 * through CREATOR. The secondary constructor and writeToParcel must go through the fields in the
 * same order.
 */
package vehicle

import android.os.Parcel
import android.os.Parcelable

/**
 * One of the user's electric vehicles (GetElectricVehicle): make, model, battery and range, with
 * the maker's web site and image.
 */
class ElectricVehicle() : Parcelable {
    var vehicleId: String? = null
    var vehicleName: String? = null
    var make: String? = null
    var model: String? = null
    var imageName: String? = null
    var batteryPercent: String? = null
    var rangeText: String? = null
    var websiteText: String? = null
    var reference: String? = null

    /**
     * The reads follow the write order below exactly. A field added in one place but not the other
     * shifts every later value into the wrong property. A null written by writeString comes back
     * as null.
     */
    constructor(parcel: Parcel) : this() {
        vehicleId = parcel.readString()
        vehicleName = parcel.readString()
        make = parcel.readString()
        model = parcel.readString()
        imageName = parcel.readString()
        batteryPercent = parcel.readString()
        rangeText = parcel.readString()
        websiteText = parcel.readString()
        reference = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vehicleId)
        dest.writeString(vehicleName)
        dest.writeString(make)
        dest.writeString(model)
        dest.writeString(imageName)
        dest.writeString(batteryPercent)
        dest.writeString(rangeText)
        dest.writeString(websiteText)
        dest.writeString(reference)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ElectricVehicle> {
        override fun createFromParcel(parcel: Parcel): ElectricVehicle = ElectricVehicle(parcel)

        override fun newArray(size: Int): Array<ElectricVehicle?> = arrayOfNulls(size)
    }
}
