package payment.location

import app.billing.PaymentLocation

/**
 * The list half of the payment location screen: it shows the search results when there are any,
 * else all locations.
 */
interface PaymentLocationListCallback {

    fun setLocations(locations: ArrayList<PaymentLocation>?, searchPaymentLocations: ArrayList<PaymentLocation>?)
}
