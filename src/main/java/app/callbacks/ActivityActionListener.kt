package app.callbacks

import android.app.Activity
import android.view.View

/**
 * Click of a dialog button that acts on the screen's activity. Action 1 (a smart form's success
 * alert) leaves the form, as the back key would.
 */
class ActivityActionListener(private val activity: Activity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            1 -> activity.onBackPressed()
        }
    }
}
