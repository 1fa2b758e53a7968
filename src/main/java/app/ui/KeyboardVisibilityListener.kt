package app.ui

import android.content.Intent
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Listens to layout changes in the activity's root view and sends a local broadcast
 * when the keyboard is shown or hidden.
 */
class KeyboardVisibilityListener(private val activity: BaseActivity) : OnGlobalLayoutListener {

    /**
     * This runs on every layout pass, so the same state can be broadcast many times.
     */
    override fun onGlobalLayout() {
        activity.rootView?.let {
            // The keyboard counts as shown when heightDiff exceeds the content view's top offset,
            // and the reported height is the difference between the two.
            val heightDiff = it.rootView.height - it.height
            val contentViewTop = activity.window.findViewById<ViewGroup>(android.R.id.content).top
            LocalBroadcastManager.getInstance(activity).apply {
                if (heightDiff <= contentViewTop) {
                    sendBroadcast(Intent("ACTION_KEYBOARD_WILL_HIDE"))
                } else {
                    sendBroadcast(Intent("ACTION_KEYBOARD_WILL_SHOW").apply {
                        putExtra("EXTRA_KEYBOARD_HEIGHT", heightDiff - contentViewTop)
                    })
                }
            }
        }
    }
}
