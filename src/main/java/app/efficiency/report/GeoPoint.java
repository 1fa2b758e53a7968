package app.efficiency.report;

/**
 * Latitude, longitude and zoom default to zero; label starts null.
 */
public final class GeoPoint {
    public String label;
    public double latitude;
    public double longitude;
    public int zoom;

    // An annual goal is carried in this shape: label is the goal's title, latitude the amount
    // saved so far, longitude the goal amount and zoom the number of tips added to it.
    public String getTitle() {
        return label;
    }

    public double getSavedTillNow() {
        return latitude;
    }

    public double getTotalGoal() {
        return longitude;
    }

    public int getTipsCount() {
        return zoom;
    }
}
