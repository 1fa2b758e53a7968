/*
 * Callback whose bindLayout either builds the splash screen by hand or goes on to login. The
 * layout path inflates activity_act_splash and looks up content, splashImage and tvSplashVersion.
 * It wraps them in an AnimationHolder inside an AttachmentCallback stored as activity.binding,
 * then sets the content view, fills in the version text and asks the activity to fetch remote
 * config. SplashResultObserver builds one with kind 1 to run after a language change.
 */
package splash

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.cache.sync.Callback
import app.listeners2.AttachmentCallback
import app.payment2.ProviderFactory
import app.storage.ViewFinder
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import animation.AnimationHolder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.splash.view.SplashActivity

/**
 * [kind] 0 inflates and shows the splash layout; any other value moves on with the activity's extras.
 */
class SplashLayoutCallback(private val activity: SplashActivity, private val kind: Int) : Callback {
    override fun bindLayout() {
        when (kind) {
            0 -> {
                AppUtils2.dismissProgress()
                val view = activity.getLayoutInflater().inflate(R.layout.activity_act_splash, null, false)
                // ViewFinder gives null for an absent id; the content root is required, so its
                // absence throws with the resource name.
                val content: View = ViewFinder.findChildViewById(view, R.id.content)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content))
                val layout = content as ConstraintLayout
                // missingId follows which child lookup is in progress, so the shared throw at the
                // end names the first view not found: splashImage first, then tvSplashVersion.
                var missingId = R.id.splashImage
                val splashImage: ImageView? = ViewFinder.findChildViewById(content, R.id.splashImage)
                if (splashImage != null) {
                    missingId = R.id.tvSplashVersion
                    val versionText: SCMTextView? = ViewFinder.findChildViewById(content, R.id.tvSplashVersion)
                    if (versionText != null) {
                        val run = view as CoordinatorLayout
                        activity.binding =
                            AttachmentCallback(
                                run, AnimationHolder(
                                    layout, layout, splashImage,
                                    versionText, 17
                                ), 29
                            )
                        // The view goes on screen first; the version text is then set through
                        // activity.binding's holder, which holds the same versionText passed in
                        // above.
                        activity.setContentView(run)
                        ((activity.binding
                            .holder as AnimationHolder).versionText as SCMTextView).text = AppUtils.appVersionText
                        activity.fetchRemoteConfig { ProviderFactory(activity, 9).invoke() }
                        // Returning here skips the throw below, which is reached only when
                        // splashImage or tvSplashVersion was missing.
                        return
                    }
                }
                throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(missingId))
            }
            else -> {
                AppUtils2.dismissProgress()
                UiHelper.navigateToLogin(activity, activity.extrasBundle)
            }
        }
    }

}
