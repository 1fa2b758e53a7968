/*
 * Routes clicks on an OptionSheetFragment's buttons by a fixed position, acting directly on that
 * fragment's selection list, adapter and callbacks.
 */
package app.chooser.ui

import android.view.View

/**
 * ```
 * Listener Used on #{@link OptionSheetFragment}
 * ```
 *
 * @property owner
 * @property position
 *  - Position
 *      - 0/N. :- Cancel
 *      - 1/Y. :- Submit/Ok
 *      - 2.. :- Clear
 */
class ChooserButtonListener(
    private val owner: OptionSheetFragment,
    val position: Int
) : View.OnClickListener {
    /**
     * Position 1 acts only when something is selected, passing the whole list in multi-choice mode
     * and only its first item otherwise.
     */
    override fun onClick(v: View?) {
        when (position) {
            0 -> {
                owner.confirmResults()
                owner.pageBinding?.onDismiss()
            }
            1 -> {
                val items = owner.selectedItems
                if (items.size > 0) {
                    owner.confirmResults()
                    if (owner.multiChoice) {
                        owner.confirmCallback?.onResult(items)
                    } else {
                        owner.selectionListener?.onItemSelected(items[0])
                    }
                }
            }
            else -> {
                // Clearing mutates the fragment's own list in place, so the adapter must be
                // redrawn; the confirm button is refreshed even when nothing was selected.
                val items = owner.selectedItems
                if (items.size > 0) {
                    items.clear()
                    owner.itemAdapter.notifyDataSetChanged()
                }
                owner.updateConfirmButton()
            }
        }
    }

}
