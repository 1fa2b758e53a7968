/*
 * Animator listener for snackbar animations whose kind decides what happens. Kinds 0 and 1 report
 * completion to a SnackBarCallback when the animation ends, and kind 1 also fades the content
 * layout's o and p out as the animation starts. Any other kind sets a plain View to the given
 * visibility at the end.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.google.android.material.snackbar.SnackbarContentLayout

class SnackbarAnimationListener(
    val visibility: Int,
    val kind: Int, // 0 and 1 notify the callback when done, 1 also fades out the content on start; others set the view's visibility
    val target: Any // Could be SnackBarCallback or View
) : AnimatorListenerAdapter() {

    /**
     * target must match kind: a SnackBarCallback for kinds 0 and 1 and a View for any other kind,
     * or the cast throws ClassCastException.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> (target as SnackBarCallback).onAnimationDone()
            1 -> (target as SnackBarCallback).onAnimationDone()
            else -> (target as View).visibility = visibility // Visibility set
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            1 -> { // Fade Out
                val callback = target as SnackBarCallback
                val contentLayout = callback.contentLayout as SnackbarContentLayout
                // Alpha is reset to 1 first so that the fade always runs the full range from 1 to
                // 0, over callback.duration with no delay, using the layout's q as interpolator.
                contentLayout.o.alpha = 1f
                contentLayout.o.animate()
                    .alpha(0f)
                    .setDuration(callback.duration)
                    .setInterpolator(contentLayout.q)
                    .setStartDelay(0)
                    .start()
                // p is faded only while it is VISIBLE; if p is hidden or gone, its alpha is left
                // unchanged.
                if (contentLayout.p.visibility == View.VISIBLE) {
                    contentLayout.p.alpha = 1f
                    contentLayout.p.animate()
                        .alpha(0f)
                        .setDuration(callback.duration)
                        .setInterpolator(contentLayout.q)
                        .setStartDelay(0)
                        .start()
                }
            }

            else -> {
                // Kind 0 and all kinds other than 1 do nothing when the animation starts, since
                // this adapter method is empty.
                super.onAnimationStart(animation)
            }
        }
    }
}
