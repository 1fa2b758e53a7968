package app.geometry

import android.graphics.RectF
import support.RectFunction

/**
 * [RectFunction] that returns [value] for every rect; [kind] tells the call sites apart.
 */
class RectFValueFunction(val kind: Int, val value: Float) : RectFunction {
    /**
     * Every branch returns value, so the rect is ignored and the result never depends on kind.
     */
    override fun transform(rect: RectF): Float = when (kind) {
        // 0, 1 all return .value
        0 -> value
        1 -> value
        2 -> value
        // Same as 0, 1.
        else -> value
    }
}
