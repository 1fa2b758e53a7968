package app.config;

/**
 * A plain mutable holder; every field is zero until it is set.
 */
public final class MapRegion {
    public double centerLatitude;
    public double centerLongitude;
    public double spanLatitude;
    public double spanLongitude;
    public int top;
    public int bottom;
    public int left;
    public int width;
    public double zoom;
    public int margin;
    public int padding;
}
