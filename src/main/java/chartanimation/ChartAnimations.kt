package chartanimation

import com.github.mikephil.charting.animation.Easing

/**
 * The animation curve the app's charts are drawn with.
 */
object ChartAnimations {
    @JvmStatic
    val defaultEasing: Easing.EasingFunction = Easing.DEFAULT_EASING
}
