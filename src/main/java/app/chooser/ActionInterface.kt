package app.chooser

/**
 * Receives the option that a chooser row or its done button reports.
 */
interface ActionInterface {
    fun onItemSelected(item: OptionItem)
}
