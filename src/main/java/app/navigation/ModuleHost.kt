package app.navigation

import android.os.Bundle

/**
 * A screen host (activity or tab fragment) that shows the module named by [moduleId] in its own
 * container, with [bundle] as the module's arguments. Fragments reach it through
 * BaseFragment.fragmentCommListener.
 */
interface ModuleHost {
    fun showModule(bundle: Bundle?, moduleId: String)
}
