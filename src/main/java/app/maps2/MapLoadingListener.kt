package app.maps2

import com.google.android.gms.maps.GoogleMap

/**
 * Told while the map's camera moves, before the map settles and reloads its items.
 */
interface MapLoadingListener : GoogleMap.OnCameraMoveListener {
    fun onMapLoading()

    override fun onCameraMove() = onMapLoading()
}
