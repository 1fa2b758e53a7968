/*
 * Carries an IntentSender, an optional Intent, a request code and flags across a Parcel.
 */
package app.intents

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class IntentSenderParams(
    @JvmField val intentSender: IntentSender,
    @JvmField val intent: Intent?,
    @JvmField val requestCode: Int,
    @JvmField val flags: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(requestCode)
        // The property needs this. because the flags parameter shadows it; fields are written in
        // constructor order, which CREATOR must read back.
        dest.writeInt(this.flags)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<IntentSenderParams> =
            android.support.v4.media.a_2(6) as Parcelable.Creator<IntentSenderParams>
    }
}
