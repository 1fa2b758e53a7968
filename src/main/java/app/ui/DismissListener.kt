/*
 * Cleans up when a popup window closes, with the integer action picking the owner type that
 * `target` is cast to.
 */
package app.ui

import android.widget.PopupWindow

import app.popup.PdfActionHelper
import app.menu.MenuPopup
import app.window.VLayoutWindowController

class DismissListener(val target: Any, val action: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (action) {
            0 -> {
                val settings = target as BaseFragment
                // The flag is cleared before applyToolbar so the toolbar is rebuilt as if no
                // account window were open.
                settings.isAccountWindowShowing = false
                settings.applyToolbar()
            }
            1 -> {
                val helper = target as PdfActionHelper
                VLayoutWindowController.clearText(helper.title)
            }
            else -> {
                val menuPopup = target as MenuPopup
                MenuPopup.DEFAULT_FLAG
                // The window reference is dropped before forwarding, so the menu's own dismiss
                // listener, if set, sees no open popup.
                menuPopup.popupWindow = null
                menuPopup.dismissListener?.onDismiss()
            }
        }
    }
}
