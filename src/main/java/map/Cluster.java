package map;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * A group of items on the map.
 */
public interface Cluster {
    /**
     * @return The size of the cluster.
     */
    int size();

    /**
     * @return The position of the Cluster.
     */
    LatLng position();

    /**
     * @return The collection of markers in the Cluster.
     */
    Collection items();
}
