/*
 * Text view that draws its text rotated a quarter turn. It swaps width and height while measuring
 * and rotates the canvas before drawing the text layout. With topDown false, the default, the text
 * is turned -90 degrees and reads bottom to top.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity

class SCMVerticalTextView(context: Context, attrs: AttributeSet) : SCMTextView(context, attrs) {

    var topDown = false

    init {
        val gravity = getGravity()
        // BOTTOM becomes TOP while the horizontal bits are kept, so BOTTOM or LEFT becomes TOP or
        // LEFT; this runs after the parent constructor has finished.
        if (Gravity.isVertical(gravity) && gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM)
        {
            setGravity(gravity and Gravity.HORIZONTAL_GRAVITY_MASK or Gravity.TOP)
            topDown = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        val textPaint: TextPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState
        canvas.save()
        if (topDown) {
            canvas.translate(width.toFloat(), 0f)
            canvas.rotate(90f)
        } else {
            // Moving the origin to the bottom-left corner before rotating keeps the rotated text
            // inside the view bounds.
            canvas.translate(0f, height.toFloat())
            canvas.rotate(-90f)
        }
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent measures with the specs swapped, so the text is laid out for the rotated
        // space, and the result is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
