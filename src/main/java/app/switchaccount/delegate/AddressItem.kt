package app.switchaccount.delegate

import adapter.ListItem

/**
 * The unlink row under a service account's details; account is the account type code whose
 * rights decide whether unlinking is offered.
 */
data class AddressItem(val account: Int, val isDefault: Boolean) : ListItem
