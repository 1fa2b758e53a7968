/*
 * Handles two buttons on the ways-to-save screen. Kind 0 opens the sort sheet preset to the
 * fragment's current sort order, and any other kind reloads the list through loadWaysToSave.
 */
package app.demandresponse

import android.view.View
import account.edit.ChipSelectListener
import account.edit.OptionClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior

class SheetClickListener(
    val owner: WaysToSaveFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (kind) {
            0 -> {
                val sheet = owner.sortHelper
                // If there is no sort sheet helper, the click does nothing.
                if (sheet != null) {
                    val partitionKey = owner.sortOrder
                    val behavior = sheet.sheetBehavior
                    if (behavior is AutoCloseBottomSheetBehavior) {
                        behavior.outsideTouchListener = sheet.chipListener
                        behavior.swipeEnabled = true
                    }

                    // The listener, the current order and the option binding are all set before
                    // the sheet expands, so it opens showing the choice in use.
                    sheet.listener = owner
                    sheet.sortOption = partitionKey
                    sheet.bindSortOptions()
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    val sortSheetSortByBinding = sheet.binding
                    // The handlers are rebuilt each time the sheet opens. The radios use kinds 0
                    // and 1, close uses 2, cancel uses 3, and apply uses a ChipSelectListener with
                    // kind 1.
                    sortSheetSortByBinding.firstRadio.setOnClickListener(OptionClickListener(sheet,0))
                    sortSheetSortByBinding.secondRadio.setOnClickListener(OptionClickListener(sheet,1))
                    sortSheetSortByBinding.applyButton.setOnClickListener(ChipSelectListener(sheet,sortSheetSortByBinding,1))
                    sortSheetSortByBinding.closeIcon.setOnClickListener(OptionClickListener(sheet,2))
                    sortSheetSortByBinding.cancelButton.setOnClickListener(OptionClickListener(sheet,3))
                }
            }

            else -> owner.loadWaysToSave()
        }
    }
}
