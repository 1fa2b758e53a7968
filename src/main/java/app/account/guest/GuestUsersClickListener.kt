package app.account.guest

import android.view.View
import app.guestuser.model.GuestUser
import guestlisteners.GuestUserClickListener

class GuestUsersClickListener(
    private val owner: GuestUsersFragment,
    private val mode: Int
) : View.OnClickListener, GuestUserClickListener {
    // Mode 2: taps on a guest user row open the popup for that guest.
    constructor(owner: GuestUsersFragment) : this(owner, 2)

    override fun onGuestUserClick(guestUser: GuestUser) = owner.openGuestUserPopup(guestUser)

    override fun onClick(view: View) {
        // Both modes open the invite popup with no guest user, so both buttons act the same.
        when (mode) {
            0 -> owner.openGuestUserPopup(null)
            else -> owner.openGuestUserPopup(null)
        }
    }
}
