package tasks

import animation.AnimationHolder

/**
 * A step posted for the row at [index]; [kind] picks the step and the type of [target]. Kind 2
 * scrolls the choose-address list to the row just selected.
 */
class IndexedRunnable(val index: Int, val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (target as AnimationHolder).recyclerView.smoothScrollToPosition(index)
        }
    }
}
