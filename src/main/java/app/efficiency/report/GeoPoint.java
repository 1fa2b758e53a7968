package app.efficiency.report;

/**
 * Latitude, longitude and zoom default to zero; label starts null.
 */
public final class GeoPoint {
    public String label;
    public double latitude;
    public double longitude;
    public int zoom;
}
