package app.drawable;

import android.content.res.ColorStateList;

/**
 * Drawable state that includes a tint color configuration.
 */
public final class TintedDrawableState extends DrawableState {
    /**
     * tint stays null until set; defaultColor and tintMode default to 0.
     */
    public ColorStateList tint;
    public int defaultColor;
    public int tintMode;
}
