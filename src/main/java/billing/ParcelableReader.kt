package billing

import android.os.Parcel
import androidx.annotation.RequiresApi
import app.model.contact.PaymentProfile

object ParcelableReader {

    /**
     * The API 33 form of readParcelable, which checks the class of the payment method it reads.
     */
    @JvmStatic
    @RequiresApi(33)
    fun readParcelable(parcel: Parcel, loader: ClassLoader?): PaymentProfile? =
        parcel.readParcelable(loader, PaymentProfile::class.java)
}
