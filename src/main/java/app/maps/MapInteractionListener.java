package app.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Callback interface for map events.
 */
public interface MapInteractionListener {
    void onCancel();
    void onClear();
    /**
     * Only this callback carries data: the picked position as one LatLng.
     */
    void onLocationPicked(LatLng lat);
    void onMapReady();
}
