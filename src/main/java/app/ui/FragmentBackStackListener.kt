package app.ui

import androidx.fragment.app.FragmentManager

/**
 * Registered on a fragment's child fragment manager. When the last child leaves the back stack,
 * the fragment shows its own toolbar again.
 */
class FragmentBackStackListener(
    private val fragment: BaseFragment,
    private val kind: Int
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (fragment.isAdded && fragment.childFragmentManager.backStackEntryCount == 0) {
            fragment.applyToolbar()
        }
    }
}
