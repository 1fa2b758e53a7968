package app.ui.util

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity as j0_2

class KeyboardObserver(activity: j0_2, val rootView: ViewGroup, callback: ToggleCallback?) {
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
