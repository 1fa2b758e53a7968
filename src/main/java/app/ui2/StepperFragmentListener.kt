/*
 * Keeps an SCMStepper on whichever fragment the watched manager just resumed, setting it as
 * current before refreshing the steps.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pelnelio.scm.application.widget.SCMStepper

class StepperFragmentListener(private val stepper: SCMStepper) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        this.stepper.setCurrFragment(f)

        this.stepper.updateSteps()
    }
}
