package app.billing2

import app.chooser.ActionInterface
import app.chooser.OptionItem

/**
 * Receives the option chosen in a step one option dialog. Kind 0: the payment date of
 * EnrollAutoPayStepOneFragment; the views are refreshed with it.
 */
class StepOneCallback(private val owner: Any, private val kind: Int) : ActionInterface {

    override fun onItemSelected(item: OptionItem) {
        when (kind) {
            0 -> {
                val fragment = owner as EnrollAutoPayStepOneFragment
                fragment.selectedOption = item
                fragment.updateViews()
            }
        }
    }
}
