/*
 * Wraps ScrollView so scrolling can be switched off. While it is off, both touch handlers return
 * false without calling the parent, so the view neither intercepts nor consumes touches.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * ScrollView whose scrolling can be turned off.
 */
class CustomScrollView(
    context: Context?,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {

    /**
     * True by default, so the view scrolls like a plain ScrollView until it is told otherwise.
     */
    private var enableScrolling: Boolean = true

    fun setEnableScrolling(enabled: Boolean) {
        enableScrolling = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (enableScrolling) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (enableScrolling) {
            super.onTouchEvent(ev);
        } else false
    }
}
