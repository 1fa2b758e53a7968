package app.remoteconfig.callback

import app.remoteconfig.RemoteConfigManager
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

/**
 * Registered once with remote config for all screens (kind 1). An update is activated, then every
 * screen listening on the manager is told, so each one checks the new values.
 */
class ConfigCallback(
    private val manager: RemoteConfigManager,
    private val kind: Int
) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        manager.config.activate().addOnCompleteListener {
            for (listener in ArrayList(manager.listeners)) {
                (listener as? Function0<*>)?.invoke()
            }
        }
    }

    override fun onError(error: FirebaseRemoteConfigException) {
    }
}
