/*
 * Forwards the video player's control-visibility changes to the attachment viewer: hiding calls
 * the activity's hideControls, while showing fades the controls layout in.
 */
package account.edit

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.halilibo.bvpkotlin.VideoCallback
import com.halilibo.bvpkotlin.BetterVideoPlayer
import com.pelnelio.scm.module.common.view.AttachmentViewerActivity

internal class AttachmentVideoListener(private val activity: AttachmentViewerActivity) : VideoCallback {
    override fun onControlsVisibilityChanged(player: BetterVideoPlayer, visible: Boolean) {
        if (!visible) {
            activity.hideControls()
        } else {
            // Any running animation is cancelled and alpha reset to 0 before the view is made
            // visible, so an earlier fade cannot fight this one and the fade-in always starts from
            // fully transparent.
            activity.binding.controlsLayout.animate()?.cancel()
            activity.binding.controlsLayout.setAlpha(0f)
            activity.binding.controlsLayout.setVisibility(View.VISIBLE)
            activity.binding.controlsLayout.animate()?.alpha(1f)
                    ?.setListener(null)
                    ?.setInterpolator(DecelerateInterpolator())
                    ?.start()
        }
    }
}
