/*
 * Draws one numbered circle per step, spaced evenly across the width and joined by lines; the
 * number of steps comes from maxState. A step and the line into it get foregroundColor when its
 * index is below currentStateNumber's value, else stateNumberBackgroundColor. The numbers use
 * stateNumberForegroundColor. Changing the current or maximum step redraws the view at once. The
 * fragment-manager setters hand this view to StepperFragmentListener and DeferredAction for
 * fragment and back-stack changes.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.DeferredAction
import app.ui.listeners.ViewContainer
import app.ui2.Level2
import app.ui2.StepperFragmentListener

/**
 * Step indicator of the multi-step flows: one numbered circle per step, joined by a line. Steps up
 * to the current one are drawn in the foreground colour.
 */
class SCMStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var useCustomStyle = false

    /**
     * Set by setFragmentBackStackChangeListener; back stack changes re-read the container from it.
     */
    var fragmentManager: FragmentManager? = null

    var fragmentContainer: Fragment? = null

    private var currFragment: Fragment? = null
    private var stepChangedListener: ViewContainer? = null
    /**
     * Its value is how many circles onDraw draws; zero or less draws nothing.
     */
    private var maxState: Level2 = Level2.ONE
    private var foregroundColor = Color.BLUE
    private var stateNumberBackgroundColor = Color.LTGRAY
    private var stateNumberForegroundColor = Color.WHITE
    private var currentStateDescriptionColor = Color.BLUE
    private var stateDescriptionColor = Color.GRAY
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The setter gets a JVM name because its default one would clash with setCurrentStateNumber
     * below; either path redraws the view.
     */
    var currentStateNumber: Level2 = Level2.ONE
        @JvmName("currentStateNumberValue") get
        @JvmName("updateCurrentStateNumber") set(value) {
            field = value
            invalidate()
        }

    fun setCurrentStateNumber(number: Level2) {
        currentStateNumber = number
    }

    fun setMaxStateNumber(number: Level2) {
        maxState = number
        invalidate()
    }

    /**
     * The colour setters do not redraw; a new colour shows on the next draw, such as after a step
     * change.
     */
    fun setForegroundColor(color: Int) {
        foregroundColor = color
    }

    fun setStateNumberBackgroundColor(color: Int) {
        stateNumberBackgroundColor = color
    }

    fun setStateNumberForegroundColor(color: Int) {
        stateNumberForegroundColor = color
    }

    fun setCurrentStateDescriptionColor(color: Int) {
        currentStateDescriptionColor = color
    }

    fun setStateDescriptionColor(color: Int) {
        stateDescriptionColor = color
    }

    /**
     * Follows the fragments the manager shows, so the steps match the visible page.
     */
    fun setLifeCycleChangeListener(fragmentManager: FragmentManager?) {
        // false limits the callbacks to this manager's own fragments, not those of its child
        // managers.
        fragmentManager?.registerFragmentLifecycleCallbacks(StepperFragmentListener(this), false)
    }

    fun setFragmentBackStackChangeListener(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
        fragmentManager?.addOnBackStackChangedListener(DeferredAction(this, 1))
    }

    fun setOnStepChangedListener(listener: ViewContainer?) {
        stepChangedListener = listener
    }

    fun setCurrFragment(fragment: Fragment?) {
        currFragment = fragment
    }

    fun updateSteps() {
        invalidate()
    }

    fun refreshSteps() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = maxState.value
        // Returning on zero steps also keeps gap from dividing by zero; a view with no width has
        // nothing to draw.
        if (count <= 0 || width == 0) return
        val radius = height / 3f
        val gap = width / count.toFloat()
        val centerY = height / 2f
        paint.strokeWidth = radius / 4
        for (index in 0 until count) {
            val centerX = gap * index + gap / 2
            val reached = index < currentStateNumber.value
            // The line runs from the previous centre to this one and takes this step's colour:
            // with a current value of 2, the line into step 2 is highlighted and the line into
            // step 3 is not.
            if (index > 0) {
                paint.color = if (reached) foregroundColor else stateNumberBackgroundColor
                canvas.drawLine(centerX - gap, centerY, centerX, centerY, paint)
            }
            paint.color = if (reached) foregroundColor else stateNumberBackgroundColor
            canvas.drawCircle(centerX, centerY, radius, paint)
            paint.color = stateNumberForegroundColor
            paint.textSize = radius
            paint.textAlign = Paint.Align.CENTER
            // Steps are numbered from 1. The baseline sits a third of the radius below the centre:
            // y 55 for radius 30 and centre 45.
            canvas.drawText((index + 1).toString(), centerX, centerY + radius / 3, paint)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * The step number as a Level2 value; numbers outside 1 to 5 give ONE.
         */
        @JvmStatic
        fun toStatusEnum(number: Int): Level2 = Level2.values().firstOrNull { it.value == number } ?: Level2.ONE
    }
}
