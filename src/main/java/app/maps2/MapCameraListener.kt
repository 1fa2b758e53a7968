package app.maps2

import com.google.android.gms.maps.GoogleMap

/**
 * Told when the map's camera has stopped moving.
 */
interface MapCameraListener : GoogleMap.OnCameraIdleListener
