package maps

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.data.kml.KmlLayer
import com.pelnelio.intellismart.mgvcl.R
import render.LayerRenderer

/**
 * The outage areas drawn over the outage map, read from the app's KML resource. Building it
 * throws XmlPullParserException or IOException when the KML cannot be read.
 */
class BuildTracker(map: GoogleMap?, context: Context?) {

    val kmlLayer = KmlLayer(map, R.raw.outage_areas, context)

    /** Tells whether the areas are on the map. */
    val renderer = LayerRenderer(kmlLayer)

    fun addToMap() = kmlLayer.addLayerToMap()

    fun removeFromMap() = kmlLayer.removeLayerFromMap()
}
