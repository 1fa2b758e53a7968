package app.payment2

import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.chooser.OptionItem2

/**
 * Picker result of the bank screen: the chosen account type is kept and shown in its field.
 */
class BankDetailCallback(private val fragment: BankDetailFragment, val action: Int) : ActionInterface {
    override fun onItemSelected(item: OptionItem) {
        fragment.selectedAccountType = item as OptionItem2
        fragment.accountTypeInput?.applyText(item.title)
    }
}
