package app.auth

import android.view.View
import api.base.ErrorDetails
import com.pelnelio.scm.module.login.view.LoginActivity

/**
 * The retry action of the login screen's no-connection snackbar: it repeats the request whose tag
 * the failed error carries. [kind] names the screen; 3 is the login activity, the only one that
 * uses it.
 */
class LoginRetryListener(
    private val kind: Int,
    private val target: Any,
    private val details: ErrorDetails
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val tag = details.title ?: return
        (target as LoginActivity).dispatchRequest(tag)
    }
}
