/*
 * Carries one bill row of the history list as eleven nullable strings and parcels them in
 * declaration order for the shared ParcelCreator of kind 22, which must read them back in that
 * same order.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

class BillHistoryEntry : Parcelable {

    var billNumber: String? = ""
    var consolidatedBillNumber: String? = ""
    var type: String? = ""
    var status: String? = ""
    var statusColor: String? = ""
    var total: String? = ""
    var billingTimestamp: String? = ""
    var paymentDueDate: String? = ""
    var billingTime: String? = ""
    var treatmentCategory: String? = ""
    /**
     * accountInfoMap is kept and parceled as plain text, not as a map.
     */
    var accountInfoMap: String? = ""

    override fun describeContents(): Int {
        return 0
    }

    // Same order as ParcelCreator kind 22 reads them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billNumber)
        parcel.writeString(consolidatedBillNumber)
        parcel.writeString(type)
        parcel.writeString(status)
        parcel.writeString(statusColor)
        parcel.writeString(total)
        parcel.writeString(billingTimestamp)
        parcel.writeString(paymentDueDate)
        parcel.writeString(billingTime)
        parcel.writeString(treatmentCategory)
        parcel.writeString(accountInfoMap)
    }

    companion object {
        /**
         * A static CREATOR field for Android's Parcelable lookup; what it creates comes back typed
         * as Any.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(22)
    }
}
