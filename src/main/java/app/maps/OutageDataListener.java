/*
 * Callback taking one LatLng; implementers decide what moveCameraTo does with it.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;

public interface OutageDataListener {
    void moveCameraTo(LatLng data);
}
