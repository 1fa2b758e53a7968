/*
 * A scheduled payment record that moves between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same eight fields in the same order: strings, ints and a
 * nested payment profile. A static CREATOR exposes construction to the framework.
 */
package com.pelnelio.scm.module.billing.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import billing.ParcelableReader
import app.billing.ScheduledPaymentCreator
import app.model.contact.PaymentProfile

class GetScheduledPayment() : Parcelable {
    var dueDate: String? = ""
    var amount: String? = ""
    var paymentDateTime: String? = ""
    get() {
        return field
    }



    var futurePayId: Int = 0

    var isApproved: Int = 0
        get() {
            return field
        }

    var paymentType: Int = 0
        get() {
            return field
        }

    var paymentToken: String? = ""
    var paymentMethod: PaymentProfile? = null

    /**
     * Reads must follow the write order exactly, since a parcel carries no field names. A string
     * written as null comes back as an empty string, so a null amount becomes "" after a round
     * trip.
     */
    constructor(parcel: Parcel) : this() {
        dueDate = parcel.readString() ?: ""
        amount = parcel.readString() ?: ""
        futurePayId = parcel.readInt()
        paymentDateTime = parcel.readString() ?: ""
        isApproved = parcel.readInt()
        paymentType = parcel.readInt()
        paymentToken = parcel.readString() ?: ""
        // From API 33 the read goes through a helper instead of the deprecated readParcelable
        // call; the profile's class loader is needed to rebuild the nested object.
        paymentMethod=if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ParcelableReader.readParcelable(parcel, PaymentProfile::class.java.classLoader)
        else {
            @Suppress("DEPRECATION")
            parcel.readParcelable(PaymentProfile::class.java.classLoader)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dueDate)
        parcel.writeString(amount)
        parcel.writeInt(futurePayId)
        parcel.writeString(paymentDateTime)
        parcel.writeInt(isApproved)
        parcel.writeInt(paymentType)
        parcel.writeString(paymentToken)
        parcel.writeParcelable(paymentMethod, 1)
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where the Android framework looks
         * for it when unparceling.
         */
        @JvmField
        val CREATOR: ScheduledPaymentCreator = ScheduledPaymentCreator()
    }
}
