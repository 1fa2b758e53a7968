package app.ui

/**
 * A stepper flow host; its pages read the data shared across the steps from it.
 */
interface StepperHost {
    fun getStepperData(): Any
}
