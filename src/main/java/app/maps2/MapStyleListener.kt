package app.maps2

import com.google.android.gms.maps.GoogleMap

/**
 * Told once the map has loaded and drawn its style.
 */
interface MapStyleListener : GoogleMap.OnMapLoadedCallback {
    fun onMapStyleLoaded()

    override fun onMapLoaded() = onMapStyleLoaded()
}
