package chartanimation

import com.github.mikephil.charting.animation.Easing

/**
 * Animation settings the chart modules share.
 */
object ChartAnimations {
    /** The ease in-out curve the charts animate with. */
    @get:JvmName("defaultEasingCurve")
    val defaultEasing: Easing.EasingFunction = Easing.DEFAULT_EASING

    fun getDefaultEasing(): Easing.EasingFunction = defaultEasing
}
