/*
 * Caption and description text attached to one latitude and longitude pair.
 */
package app.model2;

public final class LatLngLabel {
    public String caption;
    public String description;
    public double lat;
    public double lng;
}
