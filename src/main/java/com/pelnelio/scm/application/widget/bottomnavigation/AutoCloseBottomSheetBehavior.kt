/*
 * Bottom sheet behavior that, on each touch-down while the sheet is fully expanded, checks whether
 * the touch lies outside the sheet's visible bounds and, if so, calls outsideTouchListener.
 * swipeEnabled gates the overridden touch and nested-scroll callbacks: when it is false they
 * return false or do nothing, so the base behavior never drags or flings the sheet. The
 * outside-touch check runs before that gate, so outside taps are still reported with swiping
 * turned off.
 */
package com.pelnelio.scm.application.widget.bottomnavigation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import nav.Callback

/**
 * Sometimes you want to hide the bottom sheet when the user clicks somewhere outside. So make a
 * custom implementation of BottomSheetBehavior that listens to interceptTouchEvent.
 */
class AutoCloseBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs)
{
    /**
     * Its onDone runs for a touch-down outside the expanded sheet; when null, outside touches are
     * ignored.
     */
    var outsideTouchListener : Callback? = null
    /**
     * Exposed as a plain Java field; when false, no touch or nested-scroll event reaches the base
     * behavior.
     */
    @JvmField
    var swipeEnabled : Boolean = true
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // check the event being reported is outside the child in the expanded state
            if (state == STATE_EXPANDED) {
                val outRect = Rect()
                // The visible rect is compared with rawX and rawY, not the parent-relative x and
                // y, so both sides are in screen-wide coordinates.
                child.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    if( outsideTouchListener != null ) {
                        outsideTouchListener!!.onDone()
                    }
                }
            }
        }
        // Returning false without delegating means the coordinator never gives this gesture to the
        // sheet's drag handling.
        return if( swipeEnabled ) {
            super.onInterceptTouchEvent(parent, child, event)
        } else false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if( swipeEnabled ) {
            super.onTouchEvent(parent, child, event)
        } else false
    }

    /**
     * Declining the nested scroll start means the later nested-scroll callbacks for that gesture
     * are not routed to this behavior.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return if( swipeEnabled ) {
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        } else false
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if( swipeEnabled ) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if( swipeEnabled ) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        return if( swipeEnabled ) {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        } else false
    }
}
