/*
 * Lazily builds one of four list and result helpers for ServiceAccountDetailFragment, chosen by
 * index: 0, 1 and 2 give specific delegates or a dispatcher, and any other index gives
 * DefaultAddressItemDelegate. Index 0 dereferences the fragment's serviceAddress with !!, so it
 * must be set before then.
 */
package account.paperless

import app.billing5.BillingFormatter
import app.media2.ActivityResultDispatcher
import app.switchaccount.delegate.AddressDetailItemDelegate
import app.switchaccount.delegate.DefaultAddressItemDelegate
import app.switchaccount.delegate.GreenButtonRetailItemDelegate

class AccountDetailFactory(val owner: ServiceAccountDetailFragment, val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            0 -> AddressDetailItemDelegate(owner.requireContext(), owner.serviceAddress!!, ComponentHolder(owner))
            1 -> GreenButtonRetailItemDelegate(BillingFormatter())
            2 -> ActivityResultDispatcher(owner, 17)
            else -> DefaultAddressItemDelegate(ComponentHolder(owner))
        }
    }
}
