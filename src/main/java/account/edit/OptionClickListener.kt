/*
 * Handles clicks on the sort options and the close control, choosing by the action value. Actions
 * 0 and 1 set sortOption to 1 and 2 and rebind the options only when the value actually changes.
 * Any other action clears the controller's click listeners.
 */
package account.edit

import android.view.View

class OptionClickListener(
    private val controller: AccountTypeFilter,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                if (controller.sortOption != 1) {
                    controller.sortOption = 1
                    controller.bindSortOptions()
                }
            }

            1 -> {
                if (controller.sortOption != 2) {
                    controller.sortOption = 2
                    controller.bindSortOptions()
                }
            }
            2 -> {
                controller.clearClickListeners()
            }
            else -> {
                controller.clearClickListeners()
            }
        }
    }
}
