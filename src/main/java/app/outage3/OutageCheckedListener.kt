/*
 * Passes a compound button's checked state to the map fragment; the type given at construction
 * picks the branch, 0 for the weather overlay and any other value for the overlay animation flag.
 */
package app.outage3

import android.widget.CompoundButton

class OutageCheckedListener(
    private val owner: OutageMapFragment,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                if (isChecked) owner.applyWeatherOverlay()
                else {
                    // On uncheck, the map view is left untouched while the map feature is
                    // disabled.
                    if (!owner.isMapFeatureEnabled()) return
                    owner.aerisMapView?.stopAnimation()
                    owner.aerisMapView?.m()
                    owner.aerisMapView?.o()
                    owner.aerisMapView?.n()
                    owner.aerisMapView?.q()
                }
            }
            else -> {
                owner.animateOverlay = isChecked
            }
        }
    }
}
