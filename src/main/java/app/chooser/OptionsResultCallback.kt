package app.chooser

/**
 * Receives every option chosen in a multi-choice chooser.
 */
interface OptionsResultCallback {
    fun onResult(items: ArrayList<*>)
}
