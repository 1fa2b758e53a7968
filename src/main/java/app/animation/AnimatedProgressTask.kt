package app.animation

import com.pelnelio.scm.application.widget.SCMArcView

/**
 * Moves the arc's progress one step per frame towards [target], reposting itself on the view's
 * handler until the target is reached. [kind] 6 is the single-value arc of setProgressWithAnimation.
 */
class AnimatedProgressTask(
    private val target: Int,
    private val kind: Int,
    private val arcView: SCMArcView
) : Runnable {
    override fun run() {
        val progress = arcView.currentProgress
        if (progress == target) {
            arcView.handler.removeCallbacks(this)
            return
        }
        arcView.currentProgress = if (progress < target) progress + 1 else progress - 1
        arcView.invalidate()
        arcView.handler.postDelayed(this, arcView.animationDelayMs)
    }
}
