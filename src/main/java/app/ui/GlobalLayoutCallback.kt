package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * On ACTION_REGISTER_KEYBOARD_EVENT, starts watching the activity's root view for keyboard
 * changes.
 */
class GlobalLayoutCallback(private val activity: BaseActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        activity.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(KeyboardVisibilityListener(activity))
    }
}
