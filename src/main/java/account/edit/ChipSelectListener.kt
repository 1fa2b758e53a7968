/*
 * Handles clicks on the account-type filter chips and on the control that applies the filter, with
 * the behaviour chosen by the action value given at construction. Action 0 toggles the tapped chip
 * and keeps the chip at index 0 in step with the others. Any other action reads the checked chips,
 * folds their ids into one filter code, and hands that code and the controller's sort option to
 * the listener fragment. It then clears the controller's click listeners.
 */
package account.edit

import android.view.View
import bindings.CalendarBinding
import app.data.DbUtil
import app.demandresponse.WaysToSaveFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class ChipSelectListener(
    private val controller: AccountTypeFilter,
    private val viewBinding: CalendarBinding,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val chip = view as Chip
                // isSelected, not isChecked, decides which way the toggle goes. Both flags are
                // then set to the same value, so later reads of either one agree.
                if (!chip.isSelected) {
                    chip.isChecked = true
                    chip.isSelected = true
                } else {
                    chip.isChecked = false
                    chip.isSelected = false
                }

                // Tapping the chip whose id is 7 defers to onAllChipClicked. Tapping any other
                // chip unchecks the chip at index 0.
                if (chip.id == 7) {
                    controller.onAllChipClicked()
                } else {
                    (viewBinding.chipGroup.getChildAt(0) as Chip).isSelected = false
                    (viewBinding.chipGroup.getChildAt(0) as Chip).isChecked = false
                }

                // For All Account selection: when every type is checked, the "All" chip is checked too
                var isAllSelected = false
                // Starts at index 1 to skip the first chip. The flag ends true only if every later
                // chip is checked, and it stays false when there are fewer than two account types.
                for (i in 1 until controller.accountTypes.size) {
                    val chip1 = controller.binding.chipGroup.getChildAt(i) as Chip
                    if (chip1.isChecked) {
                        isAllSelected = true
                    } else {
                        isAllSelected = false
                        break
                    }
                }
                if (isAllSelected) {
                    val chip_all = viewBinding.chipGroup.getChildAt(0) as Chip
                    chip_all.isSelected = true
                    (viewBinding.chipGroup.getChildAt(0) as Chip).isChecked = true
                }
            }

            else -> {
                val selected_programIDFilters = ArrayList<Int>()
                for (i in 0 until controller.accountTypes.size) {
                    val chipGroup = viewBinding.chipGroup as ChipGroup?
                    val chip = (if (chipGroup != null) DbUtil.getChildAt(chipGroup, i) else null) as Chip
                    if (chip.isChecked) {
                        selected_programIDFilters.add(chip.id)
                    }
                }
                val code: Int
                // Worked cases: only id 2 checked gives 2, and 7 among several checked ids gives
                // 7. Ids 1 and 3 give 5, while ids 1, 2 and 3 give 4 because the 1-and-2 test
                // comes first. Nothing checked gives 0.
                if (selected_programIDFilters.size == 1) {
                    code = selected_programIDFilters[0]
                } else {
                    if (selected_programIDFilters.contains(7)) {
                        code = 7
                    } else {
                        if (selected_programIDFilters.contains(1) &&
                            selected_programIDFilters.contains(2)
                        ) {
                            code = 4
                        } else if (selected_programIDFilters.contains(1) &&
                            selected_programIDFilters.contains(3)
                        ) {
                            code = 5
                        } else if (selected_programIDFilters.contains(2) &&
                            selected_programIDFilters.contains(3)
                        ) {
                            code = 6
                        } else {
                            code = 0
                        }
                    }
                }

                val listener = controller.listener
                // sortOption and accountTypeFilter are both set before applyFilters, so the
                // fragment filters with both new values. With no listener the computed code is
                // dropped.
                if (listener != null) {
                    val sortOrder = controller.sortOption
                    val fragment = listener as WaysToSaveFragment
                    fragment.sortOption = sortOrder
                    fragment.accountTypeFilter = code
                    fragment.applyFilters()
                }
                // Runs whether or not a listener was present.
                controller.clearClickListeners()
            }
        }

    }
}
