/*
 * Handles the selection dialog's buttons by action code. Action 0 logs the save with the first
 * selected title and, if anything is selected, dismisses the dialog and passes the selection on.
 * Action 1 logs a cancel and dismisses. Any other code dismisses and notifies cancelListener.
 */
package account.paperless

import android.view.View
import app.ui.BaseDialogFragment

internal class SelectionClickListener(private val dialog: PaperlessSelectionDialog, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val title = if (dialog.selectedItems.size > 0) dialog.selectedItems[0].title else ""
                BaseDialogFragment.trackDialogEvent(dialog, "Account", "Account Information", "Click_SaveButton_EnrolledPaper/Paperless", "ACC_01_03_95", eventDetailReplace = title)
                if (dialog.selectedItems.size > 0) {
                    dialog.dismiss()
                    // Multi choice hands over the whole list, while single choice hands over only
                    // its first item; the dialog is dismissed before either listener runs.
                    if (dialog.isMultiChoice) {
                        dialog.multiChoiceListener?.onResult(dialog.selectedItems)
                    } else {
                        dialog.singleChoiceListener?.onItemSelected(dialog.selectedItems[0])
                    }
                }
            }
            1 -> {
                dialog.trackDialogEvent("Account", "Account Information", "Click_CancelButton_OpenAccounInformationPage_BillType", "ACC_01_04_94")
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
                dialog.cancelListener?.onDismiss()
            }
        }
    }
}
