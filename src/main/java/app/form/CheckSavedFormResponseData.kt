/*
 * Holds an authentication flag, a masked email and an object count, and passes them through a
 * Parcel. writeToParcel writes the count, then the flag as an int, then the email. The shared
 * DualCreator, built with type 0, reads them back in that same order, so both sides must change
 * together.
 */
package app.form

import android.os.Parcel
import android.os.Parcelable

class CheckSavedFormResponseData(
     val isRequestIdAuthentication: Boolean,
     val maskedEmail: String,
     val objectCount: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckSavedFormResponseData) return false

        if (this.objectCount != other.objectCount) return false
        if (isRequestIdAuthentication != other.isRequestIdAuthentication) return false
        if (maskedEmail != other.maskedEmail) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal instances get equal hashes. The flag adds 1
     * or 0.
     */
    override fun hashCode(): Int {
        var result = objectCount.hashCode()
        result = 31 * result + (if (isRequestIdAuthentication) 1 else 0)
        result = 31 * result + maskedEmail.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckSavedFormResponseData(objectCount=$objectCount, isRequestIdAuthentication=$isRequestIdAuthentication, maskedEmail=$maskedEmail)"
    }

    /**
     * The write order (count, flag, email) differs from the constructor order. DualCreator's type
     * 0 branch reads in this order and rearranges the arguments when it constructs the object.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(objectCount)
        out.writeInt(if (isRequestIdAuthentication) 1 else 0)
        out.writeString(maskedEmail)
    }

    companion object {
        /**
         * The cast is unchecked because DualCreator implements Creator<Any>. With type 0 it only
         * returns instances of this class or arrays of them.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CheckSavedFormResponseData> =
            DualCreator(0) as Parcelable.Creator<CheckSavedFormResponseData>
    }
}
