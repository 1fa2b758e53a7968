/*
 * Copies the typed text into one AddressForm property chosen by kind: 0 sets streetName, 1 sets
 * city, and any other value sets zipCode.
 */
package app.outage.address

import app.outage.AddressForm

internal class AddressFieldListener(
    private val address: AddressForm,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        when (kind) {
            0 -> address.streetName = value
            1 -> address.city = value
            else -> address.zipCode = value
        }
    }
}
