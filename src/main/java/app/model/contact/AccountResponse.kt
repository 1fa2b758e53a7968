/*
 * A bank routing lookup carried as a Parcelable of eight strings, empty until set.
 */
package app.model.contact

import android.os.Parcel
import android.os.Parcelable

/**
 * Bank routing lookup result. The parcel order is the one BankRoutingCreator reads.
 */
class AccountResponse : Parcelable {
    var routingId = ""
    var routingNumber = ""
    var bankName = ""
    var stateId = ""
    var cityId = ""
    var createdDate = ""
    var status = ""
    var message = ""

    override fun describeContents() = 0

    /**
     * Writes fields in declaration order; a reorder here needs a matching reorder where they are
     * read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(routingId)
        dest.writeString(routingNumber)
        dest.writeString(bankName)
        dest.writeString(stateId)
        dest.writeString(cityId)
        dest.writeString(createdDate)
        dest.writeString(status)
        dest.writeString(message)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up.
         */
        @JvmField
        val CREATOR = BankRoutingCreator()
    }
}
