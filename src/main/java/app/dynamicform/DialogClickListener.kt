/*
 * Dismisses the dialog on every click and then opens one of the fragment's pickers, chosen by the
 * action code fixed at construction. The row index and the callback are passed along so the picked
 * file reaches the right field.
 */
package app.dynamicform

import android.view.View
import android.app.Dialog
import app.ui.AccountSelectedCallback

class DialogClickListener(
    dialog: Dialog,
    fragment: GarvaVioFragment,
    callback: AccountSelectedCallback,
    index: Int,
    action: Int
) : View.OnClickListener {
    val callback: AccountSelectedCallback
    val dialog: Dialog
    val fragment: GarvaVioFragment
    val action: Int
    val index: Int

    init {
        this.dialog = dialog
        this.fragment = fragment
        this.callback = callback
        this.index = index
        this.action = action
    }

    override fun onClick(view: View) {
        // Codes 0 and 1 store the callback on the fragment before openMediaPicker and differ only
        // in the boolean flag. Code 2 hands the callback straight to openPdfPicker. Any other
        // value, negative ones included, falls through to openDocumentPicker.
        when (action) {
            0 -> {
                dialog.dismiss()
                fragment.pickCallback = callback
                fragment.openMediaPicker(index, true)
            }

            1 -> {
                dialog.dismiss()
                fragment.pickCallback = callback
                fragment.openMediaPicker(index, false)
            }

            2 -> {
                dialog.dismiss()
                fragment.openPdfPicker(callback, index)
            }

            else -> {
                dialog.dismiss()
                fragment.openDocumentPicker(callback, index)
            }
        }
    }

}
