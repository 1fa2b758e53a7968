/*
 * Pairs the parsed payment locations with their city and zip entries.
 */
package app.billing

data class PaymentLocationData(val paymentLocations: ArrayList<PaymentLocation>, val cities: ArrayList<CityZip>)
