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
    // The bill usage card reads the bill comparison from the same holder: projected and current
    // amounts, and height as the bill year.
    public double projectedAmount;
    public double currentAmount;
    public int height;
}
