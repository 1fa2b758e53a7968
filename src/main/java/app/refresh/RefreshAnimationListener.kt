/*
 * Reacts to the end of a SwipeRefreshLayout animation, with a mode chosen at construction
 * selecting one of two paths. In mode 0, when the layout's q is set, M is started at full alpha.
 * If R is also set, the layout's listener is treated as an f_2 callback whose o value picks which
 * screen reloads, and afterwards A records G's current top. When q is clear, f() is called
 * instead. Any other mode starts a new 150 ms g_2 animation on G.
 */
package app.refresh

import android.view.animation.Animation

import androidx.fragment.app.f_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnelio.scm.application.GlobalAccess

import account.paperless.ServiceAccountFragment
import app.message.NotificationInboxFragment
import app.network2.CallRegistry
import retrofit2.Call as Call2
import app.ui.util.NotificationInboxBinding
import app.layout.ServiceAccountBinding

import app.refresh.g_2

class RefreshAnimationListener(
    val refreshLayout: SwipeRefreshLayout,
    val mode: Int
) : Animation.AnimationListener {

    /**
     * Nothing happens at the start or on repeat; only the end is handled.
     */
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        when (mode) {
            0 -> {
                if (refreshLayout.q) {
                    refreshLayout.M.alpha = 255
                    refreshLayout.M.start()
                    if (refreshLayout.R) {
                        val listener = refreshLayout.p
                        if (listener != null) {
                            // The callback's id tells which screen asked for the refresh.
                            val refreshCallback = listener as f_2
                            // An o of 17 means the notification inbox and any other value means
                            // the service account screen; p and q must be the matching fragment
                            // and binding, or the casts throw.
                            when (refreshCallback.o) {
                                17 -> {
                                    val fragment = refreshCallback.p as NotificationInboxFragment
                                    val binding = refreshCallback.q as NotificationInboxBinding
                                    // Without the application instance or its requester,
                                    // cancelling is skipped but the reload below still runs.
                                    val app = GlobalAccess.instance
                                    if (app != null) {
                                        val requester = app.apiRequester()
                                        if (requester != null) {
                                            requester.apiClient.a()!!
                                            // Cancel every registered call that has started and is not cancelled yet.
                                            for (entry in CallRegistry.calls.entries) {
                                                // Retrofit's isExecuted is true once a call is
                                                // executed or enqueued, so only started calls that
                                                // are still live get cancelled.
                                                val call = entry.value as Call2?
                                                if (call != null && !call.isCanceled() && call.isExecuted()) {
                                                    call.cancel()
                                                }
                                            }
                                        }
                                    }
                                    fragment.trackEvent("Click_Refreshicon_Refreshemail", "NOT_01_01_15")
                                    // Cancelling finishes before this reload, so calls it starts
                                    // are not swept up by the loop above. isRefreshing is cleared
                                    // as soon as loadNotifications returns.
                                    fragment.loadNotifications(fragment.selectedNotificationType)
                                    (binding.swipRefreshLayout as SwipeRefreshLayout).isRefreshing = false
                                }
                                else -> {
                                    val fragment = refreshCallback.p as ServiceAccountFragment
                                    val binding = refreshCallback.q as ServiceAccountBinding
                                    fragment.reloadData()
                                    (binding.swipRefreshLayout as SwipeRefreshLayout).isRefreshing = false
                                }
                            }
                        }
                    }
                    // A is updated only after any callback has run.
                    refreshLayout.A = refreshLayout.G.top
                } else {
                    refreshLayout.f()
                }
            }
            else -> {
                // The new animation is stored in O first, then G's o is cleared and its old
                // animation removed before the new one starts.
                val scaleDown = g_2(refreshLayout, 1)
                refreshLayout.O = scaleDown
                scaleDown.duration = 150
                refreshLayout.G.o = null
                refreshLayout.G.clearAnimation()
                refreshLayout.G.startAnimation(refreshLayout.O)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
