// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Linear. */
    public static final EasingFunction a = t -> t;
    /** Ease in-out quadratic. */
    public static final EasingFunction b = t -> t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
    /** Ease in-out cubic. */
    public static final EasingFunction e = t -> t < 0.5f ? 4f * t * t * t : 1f - 4f * (1f - t) * (1f - t) * (1f - t);
    /** The charts' default animation curve (ease in-out quadratic). */
    public static final EasingFunction DEFAULT_EASING = b;
}
