/*
 * Routes an API result to one of several screens, chosen by the type code passed at construction.
 * target is cast to the class that code expects, and a mismatch throws ClassCastException. Codes 2
 * to 5 and 7 dismiss the progress indicator first. Then, on a successful USERLOGIN_GETID response,
 * they save the returned token and resume the screen's pending step. Code 1 handles a 401 during a
 * valid session and passes everything else on to the sender's listener. Any code not listed falls
 * into the logout branch.
 */
package app.tracking

import android.content.Intent
import analytics2.BaseViewModel
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.api.ApiRequestSender
import app.model.StringTriple
import app.outage3.OutageFragment
import app.payment.BillingApiClient
import app.success.SuccessFragment
import app.ui.BaseFragment
import app.ui.BaseActivity
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import pinning.ResultCallback as ResponseListener
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.login.view.LoginActivity
import login.help.ForgotUsernameFragment
import login.help.LoginHelpFragment
import login.help.LoginHelpFragment3
import menu.MenuFragment

class ResultCallback(@JvmField val target: Any?, @JvmField val type: Int) : ResponseListener {
    override fun onResult(requestTag: String?, response: ApiResponse?) {
        when (this.type) {
            0 -> {
                if (response is SuccessResult) {
                    val bool = response.data as? Boolean
                    if (bool != null) {
                        bool
                    }
                }
                // Runs no matter what the response was; a null target skips it.
                val viewModel = target as BaseViewModel?
                if (viewModel != null) {
                    viewModel.onLoad()
                    viewModel.onSelect("Sign IN")
                }
            }
            1 -> {
                // Only a 401 error while a session is still valid is handled here; any other
                // response, including null, is forwarded.
                if (SessionManager.isSessionValid() && response is ErrorResult && response.statusCode == 401) {
                    val a2 = GlobalAccess.instance
                    // If there is a current activity, the session-expired dialog is shown on it;
                    // otherwise the app goes to login using the application context.
                    if (a2?.currentActivity != null) {
                        val a3 = AlertDialogViews.DEFAULT_CONFIG
                        val a4 = GlobalAccess.instance
                        val activity = a4?.currentActivity
                        a3.showSessionExpiredDialog(activity!!)
                    } else {
                        UiHelper.navigateToLogin(BillingApiClient.APP_CONTEXT, null)
                    }
                } else {
                    // Forwards the original tag and response; nothing happens if the sender has no
                    // listener.
                    val sender = target as ApiRequestSender
                    val b2 = sender.listener
                    b2?.onResult(requestTag, response)
                }
            }
            2 -> {
                val loginActivity = target as LoginActivity
                // Dismissed before the check, so the indicator also closes on errors and on other
                // tags.
                AppUtils2.dismissProgress()
                if (response is SuccessResult && requestTag == "USERLOGIN_GETID") {
                    // data has to be a StringTriple here, or the cast throws.
                    val token = response.data as StringTriple
                    SessionManager.savePreLoginToken(token)
                    // Resumes using the screen name stored in BaseActivity.
                    loginActivity.dispatchRequest(BaseActivity.screenName)
                }
            }
            3 -> {
                // The cast only checks the type; this branch saves the token and makes no
                // follow-up request.
                target as ForgotUsernameFragment
                AppUtils2.dismissProgress()
                if (response is SuccessResult && requestTag == "USERLOGIN_GETID") {
                    val token = response.data as StringTriple
                    SessionManager.savePreLoginToken(token)
                }
            }
            4 -> {
                val fragment = target as LoginHelpFragment
                AppUtils2.dismissProgress()
                if (response is SuccessResult && requestTag == "USERLOGIN_GETID") {
                    val token = response.data as StringTriple
                    SessionManager.savePreLoginToken(token)
                    // Re-submits with the values the fragment kept from before the token request.
                    val first = fragment.pendingFirstValue
                    val second = fragment.pendingSecondValue
                    val third = fragment.pendingThirdValue
                    fragment.submitLoginHelp(first, second, third)
                }
            }
            5 -> {
                val fragment3 = target as LoginHelpFragment3
                AppUtils2.dismissProgress()
                if (response is SuccessResult && requestTag == "USERLOGIN_GETID") {
                    val token = response.data as StringTriple
                    SessionManager.savePreLoginToken(token)
                    val first = fragment3.savedFirst
                    val second = fragment3.savedSecond
                    val third = fragment3.savedThird
                    fragment3.submitRequest(first, second, third)
                }
            }
            6 -> {
                val menuFrag = target as MenuFragment
                AppUtils2.dismissProgress()
                // Rebuilds the menu whatever the response or tag.
                menuFrag.fetchNotificationCount()
                menuFrag.showMenuItems(menuFrag.buildMenuItems())
                menuFrag.updateInboxSubtitle()
            }
            7 -> {
                val outageFrag = target as OutageFragment
                AppUtils2.dismissProgress()
                if (response is SuccessResult && requestTag == "USERLOGIN_GETID") {
                    val token = response.data as StringTriple
                    SessionManager.savePreLoginToken(token)
                    // Retries using the request tag stored in BaseFragment.
                    outageFrag.loadByTag(BaseFragment.pendingRequestTag)
                }
            }
            else -> {
                // Reached for type 8 and for any other value not listed above.
                val successFrag = target as SuccessFragment
                AppUtils2.dismissProgress()
                if (response is SuccessResult) {
                    val intent = LoginActivity.newIntent(successFrag.requireActivity(), null).apply {
                        // These flags clear the current task so login opens as the new root, and
                        // FROM_LOGOUT is set to true.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("FROM_LOGOUT", true)
                    }
                    successFrag.requireActivity().startActivity(intent)
                    // The session is cleared after login is started and before this activity
                    // finishes.
                    SessionManager.clearSession()
                    successFrag.requireActivity().finish()
                }
            }
        }
    }
}
