/*
 * Supplies a registration list delegate on demand: index 0 gives a contact-type delegate, and any
 * other index gives a security-question delegate, each built with an empty list and the fragment's
 * child fragment manager.
 */
package app.registration3

import adapter.ItemViewDelegate
import registration.ContactTypeAdapterDelegate
import registration.SecurityQuestionAdapterDelegate

class AdapterProvider(private val fragment: RegistrationFragment, private val index: Int) : () -> ItemViewDelegate {

    override fun invoke(): ItemViewDelegate {
        when (index) {
            0 -> return ContactTypeAdapterDelegate(
                ArrayList(), fragment.childFragmentManager
            )
            else -> return SecurityQuestionAdapterDelegate(
                ArrayList(), fragment.childFragmentManager
            )
        }
    }
}
