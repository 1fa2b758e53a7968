/*
 * Implements the bottom-sheet, detail and span callbacks with empty bodies, so every event it
 * receives is ignored. One instance can be kept in a shared static field.
 */
package app.text

import android.view.View
import app.demandresponse.DetailCallback
import app.efficiency.report.SelectableOption
import app.text.span.BottomSheetCollapsible
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback

class AccountModule : BottomSheetCallback(), DetailCallback, BottomSheetCollapsible {
    override fun onSpanClick(widget: View, span: String) {

    }

    override fun onDetailSelected(item: SelectableOption) {

    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {

    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    companion object {
        @JvmField
        var instance: AccountModule? = null
    }
}
