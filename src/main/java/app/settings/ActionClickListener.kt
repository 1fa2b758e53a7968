/*
 * Handles one dialog button click according to a fixed action code. Code 0 confirms the current
 * selection, code 1 closes the search bar, and any other code hides the keyboard and dismisses
 * through the dialog's view helper.
 */
package app.settings

import android.view.View

class ActionClickListener(private val baseDialog: OptionSelectionFragment, private val actionType: Int) : View.OnClickListener
{

    override fun onClick(v: View)
    {
        when (actionType)
        {
            0 ->
            {
                // With nothing selected, confirming does nothing and the dialog stays open.
                // Single-choice mode reports only the first selected item.
                if (baseDialog.selectedItems.size > 0)
                {
                    baseDialog.hideKeyboard()
                    if (baseDialog.isMultiChoice)
                    {
                        baseDialog.optionsCallback?.onResult(baseDialog.selectedItems)
                    }
                    else
                    {
                        baseDialog.listener?.onItemSelected(baseDialog.selectedItems[0])
                    }
                }
            }
            1 ->
            {
                baseDialog.setSearchVisible(false, false)
            }
            else ->
            {
                baseDialog.hideKeyboard()
                baseDialog.viewHelper?.onDismiss()
            }
        }
    }

}
