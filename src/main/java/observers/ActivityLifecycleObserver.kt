package observers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelnelio.scm.module.login.view.LoginActivity

/**
 * Once the login screen is created, fills in the remembered user (and starts touch login when it
 * is on).
 */
class ActivityLifecycleObserver(val activity: LoginActivity) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            LoginActivity.restoreRememberedUser(activity)
        }
    }
}
