/*
 * Click listener that finishes the given SplashActivity; both branches of kind call finish, so
 * every kind value closes the activity.
 */
package splash

import android.view.View
import com.pelnelio.scm.module.splash.view.SplashActivity

class SplashFinishClickListener(val activity: SplashActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.finish()
            }
        }
    }

}
