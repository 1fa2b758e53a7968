package app.demandresponse

import app.chooser.ActionInterface
import app.chooser.OptionItem

/**
 * Keeps the option chosen for one picker of the energy assistance page and shows its title:
 * index 0 is income, 1 the bill and 2 the household size.
 */
class OptionSelectedListener(
    private val owner: EnergyAssistanceFragment,
    private val index: Int
) : ActionInterface {
    override fun onItemSelected(item: OptionItem) {
        when (index) {
            0 -> {
                owner.incomeOptions = item
                owner.incomePicker?.setTextValue(item.getTitle())
            }
            1 -> {
                owner.billOptions = item
                owner.billPicker?.setTextValue(item.getTitle())
            }
            else -> {
                owner.householdSizeOptions = item
                owner.householdSizePicker?.setTextValue(item.getTitle())
            }
        }
    }
}
