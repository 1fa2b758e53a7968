package app.drawable;

/**
 * Concrete drawable state that tracks a rect.
 */
public final class RectDrawableState extends DrawableState {
    /**
     * Declared as left, top, bottom, right; assign by name, not by position.
     */
    public float left;
    public float top;
    public float bottom;
    public float right;
}
