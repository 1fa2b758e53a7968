/*
 * Prepares a Google map once it is ready: turns off the compass, applies the style from
 * R.raw.style_json, then hands the map to the owning BaseMapFragment for location, cluster manager
 * and map setup, in that order.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R

class MapReadyCallback(
    val activity: FragmentActivity,
    val fragment: BaseMapFragment<*>
) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        val settings = map.uiSettings
        settings?.setCompassEnabled(false)
        val mapStyle = MapStyleOptions.loadRawResourceStyle(activity.applicationContext, R.raw.style_json)
        // setMapStyle returns false when the style cannot be parsed; that case is only logged, and
        // setup continues with the default look.
        if (!map.setMapStyle(mapStyle)) {
            k_2.i("Map", "Style parsing failed.")
        }
        fragment.enableMyLocationIfGranted(map)
        fragment.setupClusterManager(map)
        fragment.setupGoogleMap(map)
    }
}
