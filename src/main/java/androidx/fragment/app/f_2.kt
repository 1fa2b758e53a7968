package androidx.fragment.app

import account.paperless.ServiceAccountFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.layout.ServiceAccountBinding
import app.message.NotificationInboxFragment
import app.remoteconfig.RemoteConfigManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pelnelio.intellismart.mgvcl.databinding.FragmentMessagingBinding

/**
 * Pull-to-refresh of a list screen; [kind] picks the screen held in [owner] and its views in
 * [binding]: 17 the message inbox, 20 the service accounts. The spinner is stopped and the list
 * is fetched again.
 * Kind 12 is told when a screen's remote config fetch completes ([owner] the RemoteConfigManager,
 * [binding] the callback given whether it succeeded).
 */
class f_2(val kind: Int, val owner: Any, val binding: Any) : SwipeRefreshLayout.OnRefreshListener, OnCompleteListener<Void> {
    override fun onRefresh() {
        when (kind) {
            17 -> {
                (binding as FragmentMessagingBinding).srlMessages.isRefreshing = false
                (owner as NotificationInboxFragment).loadMessages()
            }
            20 -> {
                (binding as ServiceAccountBinding).listener.isRefreshing = false
                (owner as ServiceAccountFragment).loadCustomerInfo()
            }
        }
    }

    /**
     * Kind 12: fetched values are activated before the callback hears of the success.
     */
    override fun onComplete(task: Task<Void>) {
        when (kind) {
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = binding as (Boolean) -> Unit
                if (task.isSuccessful) {
                    (owner as RemoteConfigManager).config.activate().addOnCompleteListener { callback(true) }
                } else {
                    callback(false)
                }
            }
        }
    }
}
