/*
 * Mutable place record: name, address, coordinates, integer type, distance, and raw-typed lists of
 * tags, photos and reviews.
 */
package app.model2;

import java.util.ArrayList;

public final class PlaceInfo {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public int type;
    public ArrayList tags;
    public ArrayList photos;
    public ArrayList reviews;
    public double distance;
}
