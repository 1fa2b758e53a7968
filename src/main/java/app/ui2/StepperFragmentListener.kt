package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks as FragmentChangeCallback
import com.pelnelio.scm.application.widget.SCMStepper

/**
 * On every fragment change, records the new fragment on the stepper and then refreshes its steps.
 */
class StepperFragmentListener(private val stepper: SCMStepper) : FragmentChangeCallback() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        this.stepper.setCurrFragment(f)

        this.stepper.updateSteps()
    }
}
