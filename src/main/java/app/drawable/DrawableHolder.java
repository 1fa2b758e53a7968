package app.drawable;

import android.graphics.drawable.Drawable;

/**
 * Holds a reference to a Drawable.
 */
public final class DrawableHolder {
    /**
     * Public and mutable with no null check; stays null until assigned.
     */
    public Drawable drawable;
}
