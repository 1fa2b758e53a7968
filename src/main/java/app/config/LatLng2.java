package app.config;

/**
 * A plain mutable holder; both coordinates are zero until they are set.
 */
public final class LatLng2 {
    public double latitude;
    public double longitude;
    // The bill usage card's projection: projected and current amounts.
    public double projectedAmount;
    public double currentAmount;
}
