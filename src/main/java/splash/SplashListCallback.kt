/*
 * Single-argument function object used as a result callback by SplashActivity. Kind 0 stores the
 * received StringTriple as the pre-login token and then dispatches GET_MASTER_URL_TAG. Kinds 2 and
 * 4 call SplashActivity.loadInitialData directly; every other kind first casts the value to
 * ArrayList, so a non-list value throws ClassCastException.
 */
package splash

import app.model.StringTriple
import app.ui.util.SessionManager
import com.pelnelio.scm.module.splash.view.SplashActivity
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class SplashListCallback(val activity: SplashActivity, val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val masterUrlData = value as StringTriple
                SessionManager.savePreLoginToken(masterUrlData)
                activity.dispatchRequest("GET_MASTER_URL_TAG")
            }
            1 -> onListLoaded(value as ArrayList<*>)
            2 -> SplashActivity.loadInitialData(activity)
            3 -> onListLoaded(value as ArrayList<*>)
            4 -> SplashActivity.loadInitialData(activity)
            5 -> onListLoaded(value as ArrayList<*>)
            else -> onListLoaded(value as ArrayList<*>)
        }
    }

    /**
     * The list contents are never read; every branch only triggers loadInitialData.
     */
    private fun onListLoaded(list: ArrayList<*>) {
        when (kind) {
            1 -> SplashActivity.loadInitialData(activity)
            3 -> SplashActivity.loadInitialData(activity)
            5 -> SplashActivity.loadInitialData(activity)
            else -> SplashActivity.loadInitialData(activity)
        }
    }

}
