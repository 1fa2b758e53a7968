package androidx.fragment.app

import account.paperless.ServiceAccountFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.layout.ServiceAccountBinding
import app.message.NotificationInboxFragment
import com.pelnelio.intellismart.mgvcl.databinding.FragmentMessagingBinding

/**
 * Pull-to-refresh of a list screen; [kind] picks the screen held in [owner] and its views in
 * [binding]: 17 the message inbox, 20 the service accounts. The spinner is stopped and the list
 * is fetched again.
 */
class f_2(val kind: Int, val owner: Any, val binding: Any) : SwipeRefreshLayout.OnRefreshListener {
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
}
