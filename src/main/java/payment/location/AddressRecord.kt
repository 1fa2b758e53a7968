package payment.location

import adapterdelegates.PaymentLocationModuleData
import android.os.Bundle
import app.ui.util.UiHelper

/**
 * Row clicks of the payment location list: a tapped row opens that location's detail screen.
 */
class AddressRecord(val fragment: PaymentLocationListFragment) {

    /** requireContext throws when the list fragment is no longer attached. */
    fun onLocationClick(data: PaymentLocationModuleData) {
        val bundle = Bundle().apply {
            putParcelable("EXTRA_PAYMENT_LOCATION", data.paymentLocation)
        }
        UiHelper.openModule(fragment.requireContext(), "PAYMENT_LOCATION_DETAIL", bundle)
    }
}
