package payment.location

import android.os.Bundle
import android.view.View

/**
 * Handles clicks on the payment location map screen: showing the map type options,
 * the map fragment's navigation action and opening the payment location list.
 */
internal class PaymentLocationClickListener2(
    fragment: PaymentLocationMapFragment, private val type: Int,
) : View.OnClickListener {

    private val fragment: PaymentLocationMapFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(v: View?) {
        // Type 0 opens the map type options and type 1 runs the navigation action. Any other value
        // opens the list screen.
        when (type) {
            0 -> {
                fragment.mapViewTypeHelper?.g(fragment, fragment.mapType)
            }

            1 -> {
                fragment.checkLocationPermissions()
            }

            else -> {
                // Passes the full location list under the key PaymentLocationListFragment reads.
                val bundle = Bundle()
                bundle.putParcelableArrayList(
                    "EXTRA_PAYMENT_LOCATION", fragment.paymentLocations
                )
                fragment.fragmentCommListener?.showModule(
                    bundle,
                    "PAYMENT_LOCATION_LIST"
                )
            }
        }
    }
}
