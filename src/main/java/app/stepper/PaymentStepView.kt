package app.stepper

/**
 * A page of a stepper flow; the host shows its title while the page is current.
 */
interface PaymentStepView {
    val title: String?
        get() = null

    fun getScreenTitle(): String? = title
}
