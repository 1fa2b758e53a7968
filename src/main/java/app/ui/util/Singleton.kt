package app.ui.util

import android.app.Activity
import android.util.Base64
import app.ui.DispatchClickListener
import app.util.StringUtils

/**
 * The sign-out that the logout dialog confirms: the session's credentials go with the logout
 * request, and the app returns to the login screen.
 */
object Singleton {

    fun processLogout(activity: Activity) {
        val authHeader = StringUtils.join(SessionManager.encryptedUserId, ":", SessionManager.sessionToken)
        val headerParams = HashMap<String, String>()
        headerParams["SourceType"] = "1"
        headerParams["Authorization"] = "Basic " + Base64.encodeToString(authHeader.toByteArray(), Base64.NO_WRAP)
        DispatchClickListener(HashMap<String, String>(), headerParams, activity, 2).onClick(null)
    }
}
