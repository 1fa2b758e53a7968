package billing

import android.os.Bundle
import androidx.annotation.RequiresApi
import app.billing.PaymentLocation

/**
 * The payment locations handed to the location screens: the list and a single location share
 * EXTRA_PAYMENT_LOCATION, search results have their own key.
 */
@RequiresApi(33)
fun Bundle.getPaymentLocations(): ArrayList<PaymentLocation>? =
    getParcelableArrayList("EXTRA_PAYMENT_LOCATION", PaymentLocation::class.java)

@RequiresApi(33)
fun Bundle.getSearchPaymentLocations(): ArrayList<PaymentLocation>? =
    getParcelableArrayList("EXTRA_SEARCH_PAYMENT_LOCATION", PaymentLocation::class.java)

@RequiresApi(33)
fun Bundle.getPaymentLocation(): PaymentLocation? =
    getParcelable("EXTRA_PAYMENT_LOCATION", PaymentLocation::class.java)
