/*
 * Writes a choice made in a selection list back into the guest user fragment; action 0 fills the
 * service account fields, and any other action fills the role fields.
 */
package app.account.guest

import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.guestuser.model.UserRole
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty

class GuestAccountCallback(private val owner: GuestUserFragment, private val action: Int) :
    ActionInterface {
    override fun onItemSelected(m: OptionItem) {
        when (action) {
            0 -> {
                owner.serviceAddressInfo = m
                owner.serviceAccountField?.applyText(m.title)
                // Scans every loaded customer without stopping, so with duplicate account numbers
                // the last match wins; with no match, serviceAccount keeps its earlier value.
                for (i in 0 until (owner.selectedItems?.size ?: 0)) {
                    if (owner.selectedItems?.get(i)?.utilityAccountNumber == owner.serviceAddressInfo?.title) {
                        owner.serviceAccount = owner.selectedItems?.get(i)
                    }
                }
            }
            else -> {
                owner.contactInfo = m
                owner.guestRole = UserRole(m.title, parseIntOrDefault(0, m.optionId), m.subtitle.trimOrEmpty())
                owner.roleField?.applyText(m.title)
            }
        }
    }
}
