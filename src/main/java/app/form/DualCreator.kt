/*
 * Serves as one Parcelable.Creator for two classes, picked by the type passed in. Type 0 rebuilds
 * CheckSavedFormResponseData, and every other value rebuilds MeterDetail. Each branch's read order
 * must match the writeToParcel of the class it builds.
 */
package app.form

import android.os.Parcel
import android.os.Parcelable
import app.model2.MeterDetail

@Suppress(
    "UNCHECKED_CAST"
)
class DualCreator(private val type: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        when (type) {
            // Reads an int count, then an int flag where any nonzero value means true, then the
            // email string. The !! throws if that string was written as null.
            0 -> run {
                val objectCount = parcel.readInt()
                val authenticationRequest = parcel.readInt() != 0
                val responseMessage = parcel.readString()!!
                return CheckSavedFormResponseData(
                    authenticationRequest,
                    responseMessage,
                    objectCount
                )
            }
        }
        // Every type other than 0 reaches this branch. It reads five strings in sequence, and each
        // null string becomes empty.
        val from = MeterDetail()
        from.accountNumber = parcel.readString().orEmpty()
        from.monthlyUnit = parcel.readString().orEmpty()
        from.monthlyAmount = parcel.readString().orEmpty()
        from.monthlyUom = parcel.readString().orEmpty()
        from.meterType = parcel.readString().orEmpty()
        return from
    }

    override fun newArray(size: Int): Array<Any?> {
        when (type) {
            // Uses the same type switch as createFromParcel, so arrays match the instances
            // produced.
            0 -> return arrayOfNulls<CheckSavedFormResponseData>(size) as Array<Any?>
        }
        return arrayOfNulls<MeterDetail>(size) as Array<Any?>
    }
}
