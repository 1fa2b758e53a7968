/*
 * Runs one of four actions on the given fragment when clicked, chosen by the action code fixed at
 * construction. Code 0 passes the fragment and its current mapType to mapViewTypeSheet's g. Code 1
 * toggles the bottom sheet, and code 2 opens the footprint-type sheet. Any other code resets the
 * search and filters of a FootPrintFragment parent. Each branch reads the fragment's state when
 * the click happens, not when the listener is built.
 */
package app.footprint

import android.text.TextWatcher
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.q_2
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior


class FootprintClickListener2(private val fragment: FootPrintMapFragment, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (this.action) {
            0 -> with(this.fragment) {
                mapViewTypeSheet?.g(this, this.mapType)
            }
            1 -> with(this.fragment) {
                toggleBottomSheet()
            }
            2 -> with(this.fragment) {
                footprintTypeSheet?.apply {
                    val behavior = behavior
                    // Only an AutoCloseBottomSheetBehavior gets the outside-touch handler and
                    // swipe enabled, but any behavior is still expanded below.
                    if (behavior is AutoCloseBottomSheetBehavior) {
                        behavior.outsideTouchListener = this.spanClickHandler
                        behavior.swipeEnabled = true
                    }
                    behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    // Opening the sheet sets a new q_2 listener on closeIcon, which replaces the
                    // previous one.
                    closeIcon?.setOnClickListener(q_2(this, 20))
                }
            }
            else -> with(this.fragment) {
                // With no parent, or a parent of another type, the click does nothing.
                val parent = parentFragment
                if (parent is FootPrintFragment) {
                    parent.apply {
                        locationPending=true
                        resetPaging()
                        // The filters are refilled from categoryFilters, so earlier selections are
                        // dropped.
                        filterOptions.clear()
                        filterOptions.addAll(categoryFilters)

                        // The watcher is detached while the text is cleared and then reattached,
                        // so clearing the search box does not fire it. requestLocation runs only
                        // after paging, filters and text are reset.
                        binding!!.layOutageSearch.payload.removeTextChangedListener(textWatcher.value as TextWatcher)
                        binding!!.layOutageSearch.payload.text?.clear()
                        binding!!.layOutageSearch.payload.addTextChangedListener(textWatcher.value as TextWatcher)
                        requestLocation()
                    }
                }
            }
        }
    }
}
