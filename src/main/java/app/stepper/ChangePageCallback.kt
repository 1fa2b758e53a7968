package app.stepper

import android.os.Bundle
import app.ui.StepperHost

/**
 * What a stepper page asks of its host: move on to the next step or back to the previous one.
 */
interface ChangePageCallback : StepperHost {
    fun onNext() {}

    fun onCancel() {}

    fun onFailure() {}

    /**
     * Moves on, handing the host what this step collected.
     */
    fun changePage(args: Bundle?) {}
}
