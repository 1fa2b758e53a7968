/*
 * Routes clicks to the map fragment: type 0 logs an analytics event and then passes the fragment
 * and its current map type to the map type sheet, while any other type fetches map data.
 */
package app.outage3

import android.view.View

class OutageClickListener3(
    private val owner: OutageMapFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                owner.trackAnalytics("Click_MapLegends_ShowingDifferentMap","OUT_01_01_06")
                owner.mapTypeSheet?.g(owner, owner.mapType)
            }
            else -> owner.fetchMapData()
        }
    }
}
