/*
 * Observer for SplashActivity that either finishes startup language setup or reports an error.
 * Kind 0 scans SessionManager.pendingModules for the first default entry and changes to its
 * language with a kind 1 SplashLayoutCallback, which then dismisses progress and opens login. With
 * no default entry it does the same directly. Other kinds treat the value as ErrorDetails.
 */
package splash

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.account.guest.TagDispatcher
import app.billing5.AppHelper2
import app.ui.util.AppUtils
import app.clicks.ClickHandler
import app.ui.util.AppUtils2
import app.ui.util.AlertDialogViews
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.splash.view.SplashActivity

/**
 * [kind] 0 applies the default language once loading finished; any other value handles an [ErrorDetails].
 */
class SplashResultObserver(private val activity: SplashActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                for (i in 0 until SessionManager.pendingModules.size) {
                    // isDefault is compared with the string "1"; only the first match is used, and
                    // the return stops the scan.
                    if ((SessionManager.pendingModules.get(i)).isDefault == "1") {
                        AppUtils2.changeLanguage((SessionManager.pendingModules.get(i)).languageCode, SplashLayoutCallback(activity, 1))
                        return
                    }
                }
                AppUtils2.dismissProgress()
                UiHelper.navigateToLogin(activity, activity.extrasBundle)
            }
            else -> {
                val errorHandlerPayload = value as ErrorDetails
                AppUtils2.dismissProgress()
                // Codes 102 and 103 get a snackbar with a retry action, 105 a no-connection
                // dialog, and any other code a plain alert with the error message.
                when (errorHandlerPayload.statusCode) {
                    102, 103 -> AppHelper2.showActivitySnackbar(activity, errorHandlerPayload.message, 0, activity.getLocalizedString(R.string.ML_Retry), ClickHandler(10, activity, errorHandlerPayload), 224)
                    105 -> UiHelper.showNoConnectionDialog(activity.getSupportFragmentManager(), TagDispatcher(activity, errorHandlerPayload, 18))
                    else -> AppUtils.showAlertDialog(AlertDialogViews.DEFAULT_CONFIG, errorHandlerPayload.message, activity)
                }
            }
        }
    }
}
