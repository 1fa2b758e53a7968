/*
 * Relays bottom-sheet state changes to the component that owns the sheet, choosing what to do by
 * the integer type code passed in with the target. Code 0 cancels a dialog once its sheet is
 * hidden. Code 1 and every other code forward expand and collapse to the parent of an outage
 * fragment. Sliding is ignored.
 */
package app.animation

import android.view.View
import app.outage3.OutageFragment2
import app.outage3.OutageMapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import app.maps.MapInteractionListener

/**
 * target must be the class that type expects: 0 needs an AppDialog, 1 an OutageFragment2, and any
 * other value an OutageMapFragment. Otherwise the cast in onStateChanged throws
 * ClassCastException.
 */
class BottomSheetActionListener(private val target: Any, private val type: Int) : BottomSheetCallback() {
    /**
     * Only settled states matter here, so slide progress is left unhandled.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }

    /**
     * Expanded calls onClear and collapsed calls onMapReady, but only if the parent fragment
     * implements MapInteractionListener. Other states are ignored.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (type) {
            1 -> {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    (target as OutageFragment2).run {
                        (parentFragment as? MapInteractionListener)?.onClear()
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    (target as OutageFragment2).run {
                        (parentFragment as? MapInteractionListener)?.onMapReady()
                    }
                }
            }
            // Only hiding cancels the dialog; dragging its sheet to expanded or collapsed leaves
            // it open.
            0 -> {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    (target as AppDialog).cancel()
                }
            }
            else -> {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    (target as OutageMapFragment).run {
                        (parentFragment as? MapInteractionListener)?.onClear()
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    (target as OutageMapFragment).run {
                        (parentFragment as? MapInteractionListener)?.onMapReady()
                    }
                }
            }
        }
    }
}
