package app.sheet

import android.view.View
import app.billing2.AutoPayView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R

/**
 * Holds the auto-pay unenroll bottom sheet: its behavior, its cancel and unenroll buttons, and
 * the screen that hears the sheet's actions.
 */
class BottomSheetHolder(val sheet: View) {
    val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(sheet)
    val closeButton: View? = sheet.findViewById(R.id.btnCancel)
    val unenrollButton: View? = sheet.findViewById(R.id.btnUpdate)
    var actionListener: AutoPayView? = null
    var outsideTouchHandler: Any? = null

    // Collapsed (state 4) is the sheet's resting state.
    fun dismiss() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
