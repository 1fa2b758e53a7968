/*
 * Draws a filled, anti-aliased circle centered in a view that always measures itself as a square.
 * onMeasure fixes the side and the radius before onDraw uses them, and setColor repaints with a
 * new fill.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import kotlin.math.max
import kotlin.properties.Delegates

import app.ui.util.UiHelper

class CircleView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    private val bgPaint: Paint = Paint()
    /**
     * Set only in onMeasure; the delegate throws if onDraw reads it before a measure pass.
     */
    private var radius: Float by Delegates.notNull()

    init {
        bgPaint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true
        if (isInEditMode) {
            bgPaint.color = Color.RED
        } else {
            bgPaint.color = Color.parseColor(UiHelper.getThemeColor())
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(
            (width.toFloat() / 2.toFloat()), (height.toFloat() / 2.toFloat()), radius, bgPaint
        )
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // The side is the larger requested size: 100 by 60 gives a 100-pixel square and radius 50.
        val width = max(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        radius = width.toFloat() / 2.toFloat()
        val measureSpec = MeasureSpec.makeMeasureSpec(
            width, MeasureSpec.EXACTLY
        )
        super.onMeasure(measureSpec, measureSpec)
    }

    fun setColor(color: Int) {
        bgPaint.color = color
        invalidate()
    }
}
