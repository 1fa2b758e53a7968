/*
 * Reads payment locations from a Bundle with the typed getParcelableArrayList overload, which
 * exists only from API 33.
 */
package app.billing

import android.os.Bundle
import androidx.annotation.RequiresApi

object BundleUtils {
    @JvmStatic
    @RequiresApi(33)
    fun getPaymentLocations(bundle: Bundle): ArrayList<PaymentLocation>? =
        bundle.getParcelableArrayList("EXTRA_PAYMENT_LOCATION", PaymentLocation::class.java)
}
