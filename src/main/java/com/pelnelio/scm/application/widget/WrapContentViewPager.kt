/*
 * ViewPager that sizes its height to the page at the current item. It measures that child with an
 * unbounded height, then measures itself with exactly that height. A page-change listener is added
 * at construction.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui2.WrapContentPageListener

class WrapContentViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {

    init {
        addOnPageChangeListener(WrapContentPageListener(this, 0))
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var heightSpec = heightMeasureSpec
        val child = getChildAt(currentItem)
        if (child != null) {
            // UNSPECIFIED lets the child report its full content height; if there is no child at
            // that index, the incoming height spec is used unchanged.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            heightSpec = MeasureSpec.makeMeasureSpec(child.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(
            widthMeasureSpec,
            heightSpec
        )
    }
}
