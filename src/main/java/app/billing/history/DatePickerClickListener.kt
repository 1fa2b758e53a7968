/*
 * Routes clicks on the billing history filter screen to fragment actions, chosen by the action
 * code given at construction. Code 0 applies the filter at once unless filterType is 5; in that
 * case it builds a FormValidator over both date pickers' validation managers, with
 * ActionHandler(fragment, 1) as its listener. Codes 2 and 3 open the start or end picker, code 1
 * resets filterType and clicks cancel, and any other code clears the filters.
 */
package app.billing.history

import android.view.View
import app.billing2.ActionHandler
import password.FormValidator
import app.layout.ButtonBarBinding

class DatePickerClickListener(
    private val fragment: BillingHistoryFilterFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Only hand-picked dates need validating before the filter is applied
                if (fragment.filterType != 5) {
                    fragment.applyFilter()
                    return
                }

                // If the fragment has no activity, the click does nothing.
                val activity = fragment.activity ?: return
                val validator = FormValidator(activity)
                validator.listener = ActionHandler(fragment, 1)
                // Both pickers must exist when filterType is 5, or the !! throws
                // NullPointerException.
                val fields = arrayOf(
                    fragment.fromDatePicker!!.validationManager,
                    fragment.toDatePicker!!.validationManager
                )
                validator.setFields(*fields)
            }
            1 -> {
                // performClick runs the cancel button's listener right away, so that listener
                // already sees filterType 2.
                fragment.filterType = 2
                (fragment.binding.bottomCTA as ButtonBarBinding).btnCancel.performClick()
            }
            2 -> fragment.showDatePicker(true)
            3 -> fragment.showDatePicker(false)
            else -> fragment.clearFilters()
        }
    }
}
