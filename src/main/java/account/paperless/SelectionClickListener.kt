package account.paperless

import android.view.View

/**
 * Action 0 saves, action 1 cancels, and any other action (the toolbar back icon passes 2) closes
 * the dialog and notifies the cancel listener.
 */
internal class SelectionClickListener(private val dialog: PaperlessSelectionDialog, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The save event is tracked even with nothing selected, using an empty label.
                val title = if (dialog.selectedItems.size > 0) dialog.selectedItems[0].title else ""
                dialog.trackDialogEvent("Account", "Account Information", "Click_SaveButton_EnrolledPaper/Paperless", "ACC_01_03_95", eventLabel = title)
                // With no selection the dialog stays open and no listener is called.
                if (dialog.selectedItems.size > 0) {
                    dialog.dismiss()
                    if (dialog.isMultiChoice) {
                        dialog.multiChoiceListener?.deliver(dialog.selectedItems)
                    } else {
                        dialog.singleChoiceListener?.toggleSelection(dialog.selectedItems[0])
                    }
                }
            }
            1 -> {
                dialog.trackDialogEvent("Account", "Account Information", "Click_CancelButton_OpenAccounInformationPage_BillType", "ACC_01_04_94")
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
                // Only this path notifies cancelListener. The cancel button just dismisses.
                dialog.cancelListener?.dismissed()
            }
        }
    }
}
