package app.ui.util

import android.app.Activity

/**
 * Reached from BaseActivity.onResume once the session timer has run out while a session is
 * still stored: the screen coming back tells the user that the session has expired.
 */
class SessionHandler private constructor() {

    fun onActivityResumed(activity: Activity) {
        AlertDialogHelper.showSessionExpiredDialog(activity)
    }

    companion object {
        @JvmStatic
        val instance = SessionHandler()
    }
}
