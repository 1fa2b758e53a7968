package app.drawable;

import android.graphics.drawable.Drawable;

/**
 * Abstract base for state objects that reference a Drawable.
 */
public abstract class DrawableState {
    /**
     * Starts null because no constructor sets it; subclasses and callers assign it directly.
     */
    public Drawable drawable;
}
