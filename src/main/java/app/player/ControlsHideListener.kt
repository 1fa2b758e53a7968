/*
 * When an animation ends, sets the controls frame (kind 0) or the toolbar frame (any other kind)
 * to GONE, which removes it from layout.
 */
package app.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.halilibo.bvpkotlin.BetterVideoPlayer

class ControlsHideListener(val player: BetterVideoPlayer, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        when (kind) {
            0 -> player.mControlsFrame.visibility = View.GONE
            else -> player.mToolbarFrame.visibility = View.GONE
        }
    }
}
