package guestlisteners

import app.guestuser.model.GuestUser

/**
 * Receives taps on the guest user rows.
 */
interface GuestUserClickListener {
    fun onGuestUserClick(guestUser: GuestUser)
}
