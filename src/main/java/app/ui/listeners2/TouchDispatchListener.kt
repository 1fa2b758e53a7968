/*
 * Touch handler whose target depends on kind. Kind 0 tracks taps for a GuestUserObserver, and any
 * other kind stops a parent from intercepting touches on a focused EditText.
 */
package app.ui.listeners2

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

class TouchDispatchListener(val target: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {

            0 -> {
                val observer = target as GuestUserObserver
                // Action 1 is ACTION_UP, so only finger releases count as taps.
                if (event.action == 1) {
                    val elapsed = System.currentTimeMillis() - observer.lastTapTime
                    // A gap over 300 ms, or a negative one, clears tapPending before handleTap
                    // runs; taps 200 ms apart leave it true.
                    if (elapsed < 0L || elapsed > 300L) {
                        observer.tapPending = false
                    }
                    observer.handleTap()
                    observer.tapPending = true
                    observer.lastTapTime = System.currentTimeMillis()
                }
                return false
            }

            else -> {
                val editText = target as EditText
                var handled = false
                if (editText.hasFocus()) {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    // The action masked with 255 gives ACTION_SCROLL (8), which is consumed and
                    // lets the parent intercept again.
                    if (event.action and 255 == 8) {
                        handled = true
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return handled
            }
        }
    }
}
