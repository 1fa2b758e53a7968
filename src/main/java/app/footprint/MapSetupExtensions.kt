package app.footprint

import app.mapsetup.MapSetup
import com.google.android.gms.maps.GoogleMap

/**
 * Shows or hides the map's own controls as setup says.
 */
fun GoogleMap.configure(setup: MapSetup) {
    uiSettings.isCompassEnabled = setup.compassEnabled
    uiSettings.isMapToolbarEnabled = setup.mapToolbarEnabled
    uiSettings.isZoomControlsEnabled = setup.zoomControlsEnabled
}
