/*
 * Holds the state KeyboardVisibilityListener reads and writes: the density for turning the height
 * difference into dp, and keyboardOpen, null until the first report. attach registers the
 * listener; detach removes it.
 */
package app.ui.util

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

class KeyboardObserver(activity: FragmentActivity, val rootView: ViewGroup, callback: ToggleCallback?) {
    var density: Float = 1f
    var keyboardOpen: Boolean? = null
    val layoutListener: KeyboardVisibilityListener = KeyboardVisibilityListener(rootView, this, callback)

    init {
        density = activity.resources.displayMetrics.density
    }

    fun attach() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun detach() {
        rootView.viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
    }
}
