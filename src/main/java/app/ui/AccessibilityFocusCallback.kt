package app.ui

import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * On back stack changes, exposes only the topmost fragment that has a view to
 * accessibility services and hides the others.
 */
class AccessibilityFocusCallback(
    private val fragmentManager: FragmentManager,
    private val kind: Int
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        when (kind) {
            0 -> {
                // lastOrNull {} gives null if no fragment has a view. The topmost
                // fragment is the last one in the list that has a view.
                val visibleFragment = fragmentManager.fragments.lastOrNull { it.view != null }
                for (fragment in fragmentManager.fragments) {
                    if (fragment == visibleFragment) {
                        fragment.view?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    } else {
                        // NO_HIDE_DESCENDANTS hides the whole subtree, so screen readers skip the
                        // content of fragments underneath.
                        fragment.view?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                }
            }
            else -> {
                // This does the same as kind 0.
                val visibleFragment = fragmentManager.fragments.lastOrNull { it.view != null }
                for (fragments in fragmentManager.fragments) {
                    if (fragments == visibleFragment) {
                        fragments.view?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    } else {
                        fragments.view?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                }
            }
        }
    }
}
