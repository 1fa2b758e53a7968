package app.navigation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A screen host (activity or tab fragment) that shows the module named by [moduleId] in its own
 * container, with [bundle] as the module's arguments. Fragments reach it through
 * BaseFragment.fragmentCommListener.
 */
interface ModuleHost {
    fun showModule(bundle: Bundle?, moduleId: String)

    /** Leaves the module shown, as the back key does. */
    fun navigateBack() {
        when (this) {
            is Activity -> onBackPressed()
            is Fragment -> activity?.onBackPressed()
        }
    }
}
