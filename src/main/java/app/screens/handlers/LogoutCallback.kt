/*
 * Handles a refresh in one of two ways set by kind. With kind 0 and a statusCode of 110, it sends
 * a logout request for the current session through the application's apiClient, passing a
 * CallbackDispatcher of kind 2 on the dialog as the callback. With any other kind and the title
 * SUBMIT_CONNECT_ME_REQUEST, it finishes the activity of a GarvaVioFragment whose form is not
 * saved.
 */
package app.screens.handlers

import android.util.Base64
import androidx.fragment.app.Fragment
import app.account.request.AccountRequestFactory
import api.base.ErrorDetails
import app.billing2.CallbackDispatcher
import app.callbacks2.Refreshable
import app.util.StringUtils
import app.dynamicform.GarvaVioFragment
import app.ui.util.SessionManager
import com.pelnelio.scm.application.GlobalAccess

class LogoutCallback(private val request: ErrorDetails, private val fragment: Fragment, private val kind: Int) :
    Refreshable {

    override fun refresh() {
        when(kind){
            0->{  if (request.statusCode == 110) {
                // Kind 0 needs the fragment to be a ChangePasswordDialog, or this cast throws
                // ClassCastException.
                val screen = fragment as ChangePasswordDialog
                val activity = screen.requireActivity()
                val params =
                    HashMap<String, String>()
                val headers =
                    HashMap<String, String>()
                // Credentials take the form encrypted user id, colon, session token, encoded as
                // UTF-8 and then Base64 with flag 2 (NO_WRAP), so the header has no line break.
                val credentials = Base64.encodeToString(
                    StringUtils.concat(
                        SessionManager.getEncryptedUserId(), ":",
                        SessionManager.getSessionToken()
                    )
                        .toByteArray(Charsets.UTF_8), 2
                )
                headers["SourceType"] = "1"
                headers["Authorization"] = "Basic $credentials"
                screen.hideKeyboard()
                val app = GlobalAccess.instance
                // If either the application instance or its apiClient is null, no request is sent
                // and nothing reports it.
                if (app != null) {
                    val client = app.apiClient
                    if (client != null) {
                        val callback = CallbackDispatcher(2, screen, activity)
                        client.execute(
                            "https://api.portal.example/API/UserLogin/Logout",
                            params,
                            callback,
                            "LOGOUT_TAG",
                            AccountRequestFactory(),
                            1,
                            headers,
                            false
                        )
                    }
                }
            }
            }
           else ->{    if (request.title == "SUBMIT_CONNECT_ME_REQUEST") {
                    // Throws ClassCastException if the fragment is not a GarvaVioFragment.
                    val form = fragment as GarvaVioFragment
                    // A saved form keeps its activity open.
                    if (!form.isSavedForm) {
                        val activity = form.activity
                        if (activity != null) {
                            activity.finish()
                        }
                    }
                }
            }

        }
    }
}
