/*
 * A ViewPager whose user swiping can be turned on or off at run time, and whose page-change
 * animation uses a FixedSpeedScroller with a DecelerateInterpolator. Both touch hooks check
 * swipeEnabled, which starts false. So by default the pager neither intercepts nor consumes
 * touches until swipeEnabled is set to true.
 */
package com.pelnelio.scm.module.outage.viewPager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import scroller.FixedSpeedScroller

/**
 * context!! throws a NullPointerException at construction when a null context is passed.
 */
open class NonSwipeAbleViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {
    @JvmField
    var swipeEnabled: Boolean = false

    fun setSwipeEnable(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    /**
     * Defers to ViewPager while swipeEnabled is true. While it is false, the pager never intercepts a touch, so children
     * still receive it.
     */
    final override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) super.onInterceptTouchEvent(event) else false
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while disabled leaves the touch unconsumed, so it goes back to the
        // parent view.
        return if (swipeEnabled) super.onTouchEvent(event) else false
    }

    init {
        //Set scroll speed
        try {
            // Swaps ViewPager's private mScroller by reflection; if the field is missing or cannot
            // be set, the stack trace is printed and the default scroller stays.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val interpolator = DecelerateInterpolator()
            val scroller = FixedSpeedScroller(this.context, interpolator)
            mScroller[this] = scroller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
