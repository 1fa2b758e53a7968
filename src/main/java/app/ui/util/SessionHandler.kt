package app.ui.util

import android.app.Activity

/**
 * Reached from BaseActivity.onResume once the session timer has run out while a session is
 * still stored: the screen coming back tells the user that the session has expired, once (the
 * expiry is reported, so the login screen that follows and the next session don't report it again).
 */
class SessionHandler private constructor() {

    fun onActivityResumed(activity: Activity) {
        com.pelnelio.scm.application.GlobalAccess.instance?.sessionActive = false
        AlertDialogHelper.showSessionExpiredDialog(activity)
    }

    companion object {
        @JvmStatic
        val instance = SessionHandler()
    }
}
