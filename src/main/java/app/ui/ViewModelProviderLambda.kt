/*
 * Builds an object for a host activity based on kind. Kind 0 builds a CallbackObserver, kind 1 a
 * DownloadReceiver with code 6. Any other kind parses the outdated-app warning from remote config
 * into a VersionWarningModel.
 */
package app.ui

import app.runnable.DownloadReceiver
import com.google.gson.JsonSyntaxException
import com.pelnelio.scm.application.remote_config.VersionWarningModel

class ViewModelProviderLambda(val host: BaseActivity, val kind: Int) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> CallbackObserver(host)
        1 -> DownloadReceiver(host, 6)
        else -> {
            // Parses with the remote config's own Gson instance.
            val remoteConfigManager = host.remoteConfig
            val json = remoteConfigManager.config.getString("outdatedAppWarning_Mgvcl_android")
            try {
                remoteConfigManager.gson.fromJson(json, VersionWarningModel::class.java)
            } catch (e: JsonSyntaxException) {
                // Malformed JSON is rethrown as an unchecked exception carrying a fixed message,
                // so the caller gets no model.
                throw RuntimeException("GSON error")
            }
        }
    }
}
