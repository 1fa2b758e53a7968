package common

import android.widget.LinearLayout

/**
 * The outage map legend row, and the KML layer drawn on the map once it has loaded (null until
 * then).
 */
class LayerHolder(val root: LinearLayout) {
    var layer: Any? = null
}
