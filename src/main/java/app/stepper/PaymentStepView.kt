package app.stepper

/**
 * A page of a stepper flow; the host shows its title while the page is current.
 */
interface PaymentStepView {
    fun getScreenTitle(): String? = null
}
