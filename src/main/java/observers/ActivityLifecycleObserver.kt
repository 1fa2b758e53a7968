package observers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelnelio.scm.module.login.view.LoginActivity

/**
 * Each time the login screen comes back to the front, shows the touch login state as stored (it
 * may have been changed in settings meanwhile).
 */
class ActivityLifecycleObserver(val activity: LoginActivity) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            activity.updateTouchLoginVisibility()
            activity.setupTouchLoginButton()
        }
    }
}
