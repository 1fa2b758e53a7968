/*
 * Handles clicks for ItemSelectionDialogFragment using an action code fixed at construction. Code
 * 0 reports the selection, 1 only dismisses, and any other code dismisses and then notifies
 * cancelListener.
 */
package app.chooser

import android.view.View

class ItemSelectionClickListener(target: ItemSelectionDialogFragment, clickAction: Int) :
    View.OnClickListener {
    private val target: ItemSelectionDialogFragment
    private val clickAction: Int

    init {
        this.target = target
        this.clickAction = clickAction
    }


    override fun onClick(view: View) {
        when (clickAction) {
            BUTTON_CLICK_ACTION -> {
                // With an empty selection the click does nothing. Otherwise the dialog is
                // dismissed first; then a multi-choice result gets the whole list, and a single
                // choice gets its first item.
                if (target.selectedItems.size > 0) {
                    target.dismiss()
                    if(target.multiChoice){
                        target.multiChoiceListener?.onResult(target.selectedItems)
                    }else{
                        target.itemListener?.onItemSelected(target.selectedItems[0])
                    }
                }
            }
            CANCEL_CLICK_ACTION -> {
                target.dismiss()
            }
            else -> {
                target.dismiss()
                target.cancelListener?.onDismiss()
            }
        }
    }

    companion object {
        private const val BUTTON_CLICK_ACTION = 0
        private const val CANCEL_CLICK_ACTION = 1
    }
}
