package app.drawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity

/**
 * The values a DrawableBuilder draws from. Rotate and scale are read by the wrappers in
 * ResponseParser (kinds 0 and 1).
 */
class DrawableProperties {
    var shape = GradientDrawable.RECTANGLE
    var cornerRadius = 0
    var solidColor = Color.TRANSPARENT
    var strokeWidth = 0
    var strokeColor = Color.TRANSPARENT
    var useRipple = false
    var rippleColor = Color.GRAY
    var useRotate = false
    var rotatePivotX = 0.5f
    var rotatePivotY = 0.5f
    var rotateFromDegrees = 0f
    var rotateToDegrees = 0f
    var useScale = false
    var scaleLevel = 10000
    var scaleGravity = Gravity.CENTER
    var scaleWidth = 0f
    var scaleHeight = 0f
    /** Smallest height of the shape in pixels; 0 leaves it to the view. */
    var minHeight = 0
    /** The outline width under the name the sheet buttons set it by. */
    var strokeSize: Int
        get() = strokeWidth
        set(value) { strokeWidth = value }
}

/**
 * Builds shape drawables: a GradientDrawable from [properties] (or [baseDrawable] when set),
 * with pressed, checked and selected (accent) and disabled (faded) colours, optionally under a ripple.
 */
class DrawableBuilder {
    val properties = DrawableProperties()
    /** The same values as [properties]. */
    val state: DrawableProperties get() = properties
    var baseDrawable: Drawable? = null
    var accentSolidColor: Int? = null
    var fadedSolidColor: Int? = null
    var accentStrokeColor: Int? = null
    var fadedStrokeColor: Int? = null

    fun cornerRadius(radius: Int): DrawableBuilder {
        properties.cornerRadius = radius
        return this
    }

    private fun states(normal: Int, pressed: Int?, disabled: Int?): ColorStateList {
        val states = ArrayList<IntArray>()
        val colors = ArrayList<Int>()
        if (disabled != null) {
            states.add(intArrayOf(-android.R.attr.state_enabled)); colors.add(disabled)
        }
        if (pressed != null) {
            states.add(intArrayOf(android.R.attr.state_pressed)); colors.add(pressed)
            states.add(intArrayOf(android.R.attr.state_checked)); colors.add(pressed)
            states.add(intArrayOf(android.R.attr.state_selected)); colors.add(pressed)
        }
        states.add(IntArray(0)); colors.add(normal)
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    fun build(): Drawable {
        val drawable = baseDrawable ?: GradientDrawable().apply {
            shape = properties.shape
            if (properties.shape == GradientDrawable.RECTANGLE) {
                cornerRadius = properties.cornerRadius.toFloat()
            }
            color = states(properties.solidColor, accentSolidColor, fadedSolidColor)
            if (properties.minHeight > 0) {
                setSize(-1, properties.minHeight)
            }
            if (properties.strokeWidth > 0) {
                setStroke(
                    properties.strokeWidth,
                    states(properties.strokeColor, accentStrokeColor, fadedStrokeColor)
                )
            }
        }
        if (!properties.useRipple) return drawable
        return RippleDrawable(ColorStateList.valueOf(properties.rippleColor), drawable, null)
    }
}
