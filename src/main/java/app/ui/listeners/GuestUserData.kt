package app.ui.listeners

import adapter.ListItem
import app.guestuser.model.GuestUser

/**
 * List item for one guest user row.
 */
data class GuestUserData(var guestUser: GuestUser) : ListItem {
    override fun toString(): String = "ModuleData(data=$guestUser)"
}
