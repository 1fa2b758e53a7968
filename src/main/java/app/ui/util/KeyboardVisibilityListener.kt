package app.ui.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * Detects soft keyboard visibility changes from the visible frame of the root view.
 * @param rootView The root view whose layout is observed.
 * @param holder The current keyboard state holder.
 * @param callback Notified when the keyboard visibility changes.
 */
class KeyboardVisibilityListener(rootView: ViewGroup, val holder: KeyboardObserver, val callback: ToggleCallback?) : ViewTreeObserver.OnGlobalLayoutListener {

    val rootView: View = `rootView`

    override fun onGlobalLayout() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val heightDiff = rootView.rootView.height - (rect.bottom - rect.top)
        val canaryVisible = heightDiff / holder.density > 200
        if (callback != null && when (holder.keyboardOpen) {
                null -> true
                else -> holder.keyboardOpen!! != canaryVisible
            }
        ) {
            holder.keyboardOpen = canaryVisible
            callback.onKeyboardToggled(canaryVisible)

        }
    }
}
