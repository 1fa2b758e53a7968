package app.tasks

import android.util.Log
import app.remoteconfig.RemoteConfigManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Told when a task started for [target] completes; [kind] picks what follows. Kind 25 is the
 * remote config fetch of RemoteConfigManager: fetched values are activated, a failure is logged.
 */
class ProxyTask(private val target: Any, private val kind: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        when (kind) {
            25 -> {
                val manager = target as RemoteConfigManager
                if (task.isSuccessful) {
                    manager.config.activate()
                } else {
                    Log.e("FirebaseRemoteConfig", "Error fetching settings.", task.exception)
                }
            }
        }
    }
}
