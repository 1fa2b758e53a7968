/*
 * Runs a tag-selected action when an animation ends. Only tag 14 does work, hiding the attachment
 * viewer's top bar, and every other tag falls back to the adapter's default.
 */
package app.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.LinearLayout
import app.ui.util.hide
import com.pelnelio.intellismart.mgvcl.databinding.ActivityAttachmentViewerBinding

/**
 * Shared animator listener; [tag] selects what is done with [target].
 */
class TaggedAnimatorListener(val target: Any, val tag: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (tag) {
            14 -> {
                // The cast throws if a tag-14 listener was built with any other kind of target.
                target as ActivityAttachmentViewerBinding
                val linearLayout = target.topBar as LinearLayout
                hide(linearLayout)
            }
            else -> super.onAnimationEnd(animation)
        }
    }
}
