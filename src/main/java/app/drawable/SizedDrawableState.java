package app.drawable;

/**
 * Drawable state pairing a drawable with width, height, and scale data.
 */
public final class SizedDrawableState extends DrawableState {
    /**
     * Sizes are ints and scales are floats; all of them default to zero.
     */
    public int width;
    public int height;
    public float scaleX;
    public float scaleY;
}
