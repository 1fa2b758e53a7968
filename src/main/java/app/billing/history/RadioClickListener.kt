/*
 * Handles taps on the two preset rows of the date filter. Index 0 checks the first radio and sets
 * filterType 2; any other index checks the second and sets filterType 3. Both branches clear the
 * from and to dates, blank both picker texts and refresh the selection UI, so choosing a preset
 * drops any hand-picked range.
 */
package app.billing.history

import android.view.View
import app.db.dao.DatePickerBinding

class RadioClickListener(
    private val binding: DatePickerBinding,
    private val fragment: BillingHistoryFilterFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                binding.firstRadio.isChecked = true
                binding.secondRadio.isChecked = false
                binding.firstLayout.isSelected = true
                binding.secondLayout.isSelected = false
                fragment.filterType = 2
                // Dates are cleared, but filterType is no longer 5, so applying the filter skips
                // the date validation.
                fragment.fromDate = null
                fragment.toDate = null
                // ?. skips a picker that is still null.
                fragment.fromDatePicker?.applyText("")
                fragment.toDatePicker?.applyText("")
                fragment.updateSelectionUi()
            }
            else -> {
                binding.secondRadio.isChecked = true
                binding.firstRadio.isChecked = false
                // Row selection follows the radio just checked, so the second row ends selected
                // and the first unselected, matching branch 0's explicit values.
                binding.secondLayout.isSelected = binding.secondRadio.isChecked
                binding.firstLayout.isSelected = !binding.secondRadio.isChecked
                fragment.filterType = 3
                fragment.fromDate = null
                fragment.toDate = null
                fragment.fromDatePicker?.applyText("")
                fragment.toDatePicker?.applyText("")
                fragment.updateSelectionUi()
            }
        }
    }
}
