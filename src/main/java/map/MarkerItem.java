package map;

import com.google.android.gms.maps.model.LatLng;

/**
 * 实体类
 */

public interface MarkerItem {
    /**
     * @return the position of this item.
     */
    LatLng position();

    /**
     * @return the title of this item.
     */
    String getTitle();

    /**
     * @return the description of this item.
     */
    String snippet();
}
