/*
 * Handles the toolbar back, submit and cancel clicks for an OptionChooserDialog, choosing the
 * behavior by the action number it was built with. Each branch hides the keyboard first.
 */
package app.chooser2

import android.view.View
import app.chooser.OptionData

// action: 0 = toolbar back, 1 = submit, any other = cancel
class OptionClickListener(
    private val owner: OptionChooserDialog,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                owner.hideKeyboard()
                owner.callback?.onDismiss()
            }

            1 -> {
                owner.hideKeyboard()
                if (owner.multiChoice) {
                    owner.presenter?.apply {
                        val evIDs = owner.selectedItems
                        val evFragment = target
                        evFragment.selectedEvList.clear()
                        // After the old list is cleared, the target keeps the dialog's own
                        // selectedItems object.
                        evFragment.selectedEvList = evIDs
                        // Joins the selected option ids into a comma separated list
                        evFragment.evIds = ""
                        for (item in evIDs) {
                            evFragment.evIds = evFragment.evIds + (item as OptionData).optionId + ","
                        }
                        // For ids 3 and 7 the loop gives "3,7," and this trims it to "3,7"; an
                        // empty selection stays empty.
                        if (evFragment.evIds.length > 1 && evFragment.evIds.endsWith(",")) {
                            evFragment.evIds = evFragment.evIds.dropLast(1)
                        }
                        evFragment.refreshSelectedEvs()
                        evFragment.viewModel.updateSelectedEvs(evFragment.evIds)
                    }
                } else {
                    owner.listener?.apply {
                        // Requires at least one selected item, because index 0 of an empty list
                        // throws. listener must also be an OptionChooserDialog, or the cast fails.
                        val firstItem = owner.selectedItems[0]
                        (this as OptionChooserDialog).toggleSelection(firstItem)
                    }
                }
            }

            else -> {
                owner.hideKeyboard()
                owner.closeWithResult(cancelled = false, noSearch = false)
            }
        }
    }
}
