package render

import com.google.maps.android.data.kml.KmlLayer

/**
 * Reports whether a KML layer is drawn on its map.
 */
class LayerRenderer(private val layer: KmlLayer) {

    val layerOnMap: Boolean get() = layer.isLayerOnMap
}
