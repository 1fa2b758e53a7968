/*
 * Routes clicks on the login screen's text links to one of three screens, chosen by the index
 * given at construction. Index 0 records a tracking event and opens registration at its first
 * step, index 1 opens the guest-login activity, and any other value opens login help.
 */
package app.login

import android.content.Intent
import android.view.View
import app.text.span.BottomSheetCollapsible
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.login.view.LoginGuestActivity
import com.pelnelio.scm.module.loginhelp.view.LoginHelpActivity
import com.pelnelio.scm.module.registration.view.RegistrationActivity

class LoginLinkHandler(private val activity: LoginActivity, private val index: Int) :
    BottomSheetCollapsible {

    override fun onSpanClick(widget: View, span: String) {
        // Only the registration link is tracked. Example: index 2 or -1 both fall to the final
        // branch and open login help.
        if (index == 0) {
            LoginActivity.trackPageEvent(
                activity,
                "Click_RegistrationHyperlink_OpenRegistrationPage",
                "LOG_00_01_21"
            )
            activity.startActivity(
                RegistrationActivity.newIntent(
                    activity,
                    "REG_STEP_ONE", null
                )
            )
        } else if (index == 1) {
            val intent = Intent(activity, LoginGuestActivity::class.java)
            activity.startActivity(intent)
        } else {
            val intent = Intent(activity, LoginHelpActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
