/*
 * Runs a deferred refresh when the fragment back stack changes, with the integer action picking
 * the target type. A target that does not match its branch's cast throws ClassCastException.
 */
package app.ui

import androidx.fragment.app.FragmentManager

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMStepper

class DeferredAction(val target: Any, val action: Int) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        when (action) {
            0 -> {
                val settings = target as BaseFragment
                settings.onResume()
            }
            else -> {
                val scmStepper = target as SCMStepper
                SCMStepper.DEFAULT_INDEX
                val fm = scmStepper.fragmentManager
                // The container is looked up again before refreshSteps so the steps follow
                // whatever fragment now sits in fragmentContainer; with no fragment manager it
                // becomes null.
                scmStepper.fragmentContainer = fm?.findFragmentById(R.id.fragmentContainer)
                scmStepper.refreshSteps()
            }
        }
    }
}
