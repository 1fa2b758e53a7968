package app.chartanim

import com.github.mikephil.charting.animation.Easing

/** Animation curves used by the chart screens. */
object Easings {
    /** Ease in-out quadratic: slow start, fast middle, slow finish; the charts' default curve. */
    val standard: Easing.EasingFunction = Easing.DEFAULT_EASING

    /** The same ease in-out curve as [standard], under the name the rank charts use. */
    val easeInOut: Easing.EasingFunction = standard
}
