package app.ui

import androidx.fragment.app.FragmentActivity
import app.maps2.ConfigSource
import app.maps2.MapReadyListener
import app.maps2.style.MapStyleLoader
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R

class MapReadyCallback(
    val activity: FragmentActivity,
    val fragment: BaseMapFragment
) : MapReadyListener {

    /**
     * If the style JSON fails to apply, this is only logged and the map keeps its default style.
     * Location, clustering and map setup then run in that order.
     */
    override fun onMapReady(map: ConfigSource) {
        val settings = map.getMapSettings()
        settings?.setCompassEnabled(false)
        val mapStyle = MapStyleLoader.load(activity.applicationContext, R.raw.style_json)
        if (!map.setMapStyle(mapStyle)) {
            k_2.i("Map", "Style parsing failed.")
        }
        fragment.enableMyLocationIfGranted(map)
        fragment.setupClusterManager(map)
        fragment.setupGoogleMap(map)
    }
}
