package account.edit

/**
 * The stepper screen around a review step: submit moves it to its next step, back returns it.
 */
interface ReviewCallback {
    fun goToNextStep()
    fun onBackRequested()
    fun onResume3()
}
