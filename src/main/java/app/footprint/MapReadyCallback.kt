/*
 * Configures a ready Google map for one of two detail fragments chosen by index: 0 expects
 * FootprintDetailFragment, and any other index expects OutageDetailFragment. Both branches apply
 * the dark raw style in dark mode and install an f_2 camera-idle listener built from a number, the
 * owner and the map. They differ in that number, and only the outage branch sets the map type.
 */
package app.footprint

import androidx.fragment.app.f_2
import com.google.android.gms.maps.OnMapReadyCallback
import app.ui.BaseFragment
import app.ui.util.AppUtils
import app.outage3.OutageDetailFragment
import com.google.android.gms.maps.GoogleMap
import com.pelnelio.intellismart.mgvcl.R
import com.google.android.gms.maps.model.MapStyleOptions

class MapReadyCallback(val owner : BaseFragment, val index : Int) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        when(index) {
            0 ->{
                owner as FootprintDetailFragment
                if (AppUtils.isDarkMode()) {
                    map.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            owner.requireContext(), R.raw.map_style_dark
                        )
                    )
                }
                map.setOnCameraIdleListener(
                    f_2(
                        16,
                        owner,
                        map
                    )
                )
            }
            else -> {
                // An owner of any other type throws ClassCastException at this cast.
                owner as OutageDetailFragment
                if (AppUtils.isDarkMode()) {
                    map.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            owner.requireContext(),
                            R.raw.map_style_dark
                        )
                    )
                }
                map.setOnCameraIdleListener(
                    f_2(
                        18,
                        owner,
                        map
                    )
                )
                // Map type 1 is GoogleMap.MAP_TYPE_NORMAL.
                map.setMapType(1)
            }
        }
    }
}
