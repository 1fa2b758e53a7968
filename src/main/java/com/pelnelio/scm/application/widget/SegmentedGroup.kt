/*
 * RadioGroup that styles its RadioButton children as joined segments. Each child gets checked and
 * unchecked text colors, a background that fades between an outline and a filled shape, a
 * translucent pressed look, and per-child corners from SegmentedCornerHelper. Colors, stroke width
 * and corner radius start from theme values and can be overridden by styled attributes. Styling
 * runs in onFinishInflate, which also fills childDrawables, and onViewRemoved prunes that map.
 * Listeners passed to setOnCheckedChangeListener are kept in changeListener, while the group's own
 * listener is a RadioCheckListener.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import com.pelnelio.intellismart.mgvcl.R
import app.ui2.RadioCheckListener
import app.ui2.SegmentedCornerHelper
import styles.ViewStyleables
import app.ui.util.AppUtils2
import app.ui.util.UiHelper

class SegmentedGroup : RadioGroup {
    var checkedId = 0
    private var checkedColor = Color.DKGRAY
    private var uncheckedTextColor = Color.DKGRAY
    /**
     * -0x1 is 0xFFFFFFFF, which is opaque white.
     */
    private var checkedTextColor = -0x1
    private var unselectedTint = Color.DKGRAY
    private var strokeWidth = 0
    private var cornerRadius = 0f
    private var cornerRadiiHelper: SegmentedCornerHelper? = null
    var changeListener: OnCheckedChangeListener? = null
    /**
     * This is null until styleButtons runs. It is keyed by child id, so children that share an id,
     * including those with no id, share one entry.
     */
    var childDrawables: HashMap<Int, TransitionDrawable>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        checkedColor = Color.parseColor(UiHelper.getThemeColor())
        uncheckedTextColor = AppUtils2.resolveThemeColor(context, R.attr.tabUnSelectedColor)
        checkedTextColor = -0x1
        unselectedTint = AppUtils2.resolveThemeColor(context, R.attr.tabUnSelectedColor)
        strokeWidth = UiHelper.getDimensionPixels(R.dimen.margin_1dp)
        cornerRadius = UiHelper.getDimensionPixels(R.dimen.margin_4dp).toFloat()
        // The helper is built here with the default radius and rebuilt below once the styled
        // radius is known.
        cornerRadiiHelper = SegmentedCornerHelper(this, cornerRadius)

        // Attribute indexes are 0 stroke width, 1 checked text, 2 corner radius, 3 checked fill, 4
        // unselected tint and 5 unchecked text; each falls back to the value set above.
        val a = context.theme.obtainStyledAttributes(attrs, ViewStyleables.SegmentedGroup, 0, 0)
        try {
            strokeWidth =
                a.getDimension(0, strokeWidth.toFloat())
                    .toInt()
            cornerRadius =
                a.getDimension(2, cornerRadius)
            checkedColor = a.getColor(3, checkedColor)
            checkedTextColor =
                a.getColor(1, checkedTextColor)
            unselectedTint = a.getColor(4, unselectedTint)
            uncheckedTextColor = a.getColor(
                5,
                uncheckedTextColor
            )
        } finally {
            a.recycle()
        }
        cornerRadiiHelper = SegmentedCornerHelper(this, cornerRadius)
    }

    fun styleButtons() {
        childDrawables = HashMap()
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Every child must be a Button here and a RadioButton below, or the cast throws
            // ClassCastException.
            val rb = child as Button

            // Change button text color when checked
            val colorStates = ColorStateList(
                arrayOf<IntArray>(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                    uncheckedTextColor,
                    checkedTextColor
                )
            )
            rb.setTextColor(colorStates)

            // Create stroke with themeColor
            val normalStroke: Drawable = resources.getDrawable(R.drawable.radio_checked, null)
                .mutate()
            val selectedStroke: Drawable = resources.getDrawable(R.drawable.radio_unchecked, null)
                .mutate()
            val normal = normalStroke as GradientDrawable
            normal.setColor(checkedColor)
            normal.setStroke(strokeWidth, checkedColor)
            val selected = selectedStroke as GradientDrawable
            selected.setStroke(strokeWidth, checkedColor)
            // Radii come from the helper for each child, so each segment can get its own corners.
            normal.setCornerRadii(cornerRadiiHelper!!.getCornerRadii(child))
            selected.setCornerRadii(cornerRadiiHelper!!.getCornerRadii(child))
            val pressedDrawable = resources.getDrawable(R.drawable.radio_unchecked, null)
                .mutate()
            val pressedShape = pressedDrawable as GradientDrawable
            pressedShape.setStroke(strokeWidth, checkedColor)
            pressedShape.setColor(uncheckedTextColor)
            pressedShape.setCornerRadii(cornerRadiiHelper!!.getCornerRadii(child))
            // This second setColor replaces the fill set just above with the checked color at
            // alpha 50 of 255, about 20 percent opacity.
            pressedShape.setColor(
                Color.argb(
                    50,
                    Color.red(checkedColor),
                    Color.green(checkedColor),
                    Color.blue(checkedColor)
                )
            )
            // The pressed look lays the translucent shape over the unfilled outline.
            val pressedLayerDrawable = LayerDrawable(
                arrayOf(
                    selectedStroke, pressedShape
                )
            )

            // Change background and fill color
            val drawables = arrayOf(selectedStroke, normalStroke)
            val transition = TransitionDrawable(drawables)

            val radioButton = child as RadioButton
            if (radioButton.isChecked) {
                checkedId = radioButton.id
                // A zero-length reverse jumps the transition straight to its second layer, the
                // filled shape, so a child that is already checked starts filled.
                transition.reverseTransition(0)
            }
            val listDrawable = StateListDrawable()
            // The first matching state wins: an unchecked, pressed child shows the pressed layers,
            // and every other state shows the transition.
            listDrawable.addState(
                intArrayOf(
                    -android.R.attr.state_checked,
                    android.R.attr.state_pressed
                ), pressedLayerDrawable
            )
            listDrawable.addState(StateSet.WILD_CARD, transition)
            childDrawables!![child.id] = transition
            child.background = listDrawable
            // This call goes to super because this class's override only stores the listener. It
            // runs once per child, and the last listener set stays in place.
            super.setOnCheckedChangeListener(RadioCheckListener(this, 0))
        }

        // Pull each button over the next one so that neighbouring strokes overlap
        for (i in 0 until count) {
            // The last child keeps its margins, so the group's outer edge does not shrink.
            if (i == count - 1) break
            var params =
                getChildAt(i).layoutParams as LayoutParams
            // A fresh LayoutParams keeps only width, height and weight; other margins and the
            // gravity from the layout are dropped.
            params =
                LayoutParams(params.width, params.height, params.weight)
            val childAt: View = getChildAt(i)
            if (orientation == VERTICAL) {
                // A negative margin equal to the stroke width, for example -2 px for a 2 px
                // stroke, pulls the next child over this one so their borders draw as one line.
                params.setMargins(0, 0, 0, -strokeWidth)
            } else {
                params.setMargins(0, 0, -strokeWidth, 0)
            }
            childAt.layoutParams = params
        }
    }

    /**
     * @inheritDoc
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        styleButtons()
    }

    /**
     * @inheritDoc
     */
    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // This relies on styleButtons having created childDrawables, and drops the entry for the
        // removed child's id.
        childDrawables!!.remove(child.id)
    }

    /**
     * @param onCheckedChangeListener the changeListener to set
     */
    override fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        // The listener is only stored and is not handed to RadioGroup, whose own listener stays
        // the one set in styleButtons.
        changeListener = onCheckedChangeListener
    }
}
