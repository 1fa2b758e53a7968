/*
 * Handles a click for the map fragment: action type 0 calls g on its mapViewTypeController with
 * the fragment and its map type, and any other value calls fetchMapData.
 */
package electricvehicle

import android.view.View

class FragmentClickListener(
    private val fragment: ChargingStationMapFragment, // Reference to the parent fragment
    private val clickActionType: Int // Determines which action to perform
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickActionType) {
            0 -> {
                fragment.mapViewTypeController?.g(
                    fragment,
                    fragment.mapType
                )
            }

            else -> {
                fragment.fetchMapData()
            }
        }
    }

}
