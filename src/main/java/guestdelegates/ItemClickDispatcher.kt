/*
 * Routes a row tap by kind. Kind 0 hands the item's guest user to the guest user listener, and
 * every other kind goes to the menu fragment's onMenuItemClick.
 */
package guestdelegates

import android.view.View
import app.listitem.DetailedItem
import app.ui.listeners.GuestUserData
import guestlisteners.GuestUserClickListener
import menu.MenuClickListener2

/**
 * Row tap of the guest user (kind 0) and menu (kind 6) cells.
 */
class ItemClickDispatcher(val kind: Int, val listener: Any, val item: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // A listener or item of the wrong type for kind throws ClassCastException at tap time.
            0 -> (listener as GuestUserClickListener).onGuestUserClick((item as GuestUserData).guestUser)
            else -> (listener as MenuClickListener2).menuFragment.onMenuItemClick(item as DetailedItem)
        }
    }
}
