package app.payment2

import password.ItemsListener

/**
 * Told how the routing number check went: [kind] 0 checked the routing field, 1 its confirmation.
 * Errors stay on the fields; once the pair passes, the bank name is looked up for the number.
 */
class ClickAction(val fragment: BankDetailFragment, val kind: Int) : ItemsListener {

    override fun onItemsLoaded(Item: ArrayList<*>?) {}

    override fun onItemsCleared(Item: ArrayList<*>?) {
        fragment.fetchRoutingNumber()
    }
}
