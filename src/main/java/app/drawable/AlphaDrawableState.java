package app.drawable;

/**
 * Concrete drawable state holding an alpha value.
 */
public final class AlphaDrawableState extends DrawableState {
    /**
     * Defaults to 0 and is never clamped here; callers choose the range.
     */
    public int alpha;
}
