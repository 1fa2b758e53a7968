package listener

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pelnelio.scm.module.login.view.LoginActivity

/**
 * Receives the push token: [kind] 0 keeps it on the login screen in [target], which sends it with
 * the login request.
 */
class PushTokenListener(val target: Any, val kind: Int) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        when (kind) {
            0 -> {
                // A failed fetch leaves the screen's token as it was
                if (task.isSuccessful) {
                    (target as LoginActivity).pushToken = task.result ?: ""
                }
            }
        }
    }
}
