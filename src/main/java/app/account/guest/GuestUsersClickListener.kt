package app.account.guest

import android.view.View

class GuestUsersClickListener(
    private val owner: GuestUsersFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both modes open the invite popup with no guest user, so both buttons act the same.
        when (mode) {
            0 -> owner.openGuestUserPopup(null)
            else -> owner.openGuestUserPopup(null)
        }
    }
}
