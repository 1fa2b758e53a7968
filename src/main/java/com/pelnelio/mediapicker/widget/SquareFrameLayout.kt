package com.pelnelio.mediapicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Passes the width spec as the height spec too, so the height spec from the parent is never used.
 */
class SquareFrameLayout(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    // The width spec is used for both dimensions so the layout stays square.
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
