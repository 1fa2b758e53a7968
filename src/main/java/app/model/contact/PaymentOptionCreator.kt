/*
 * Rebuilds a PaymentOption from a parcel, reading label first and then detail to match
 * writeToParcel. Null strings become empty.
 */
package app.model.contact

import android.os.Parcel
import android.os.Parcelable

class PaymentOptionCreator : Parcelable.Creator<PaymentOption> {

    override fun createFromParcel(parcel: Parcel) =
        PaymentOption(parcel.readString().orEmpty(), parcel.readString().orEmpty())

    override fun newArray(size: Int) = arrayOfNulls<PaymentOption>(size)
}
