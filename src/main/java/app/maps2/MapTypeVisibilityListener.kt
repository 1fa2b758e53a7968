package app.maps2

import com.google.android.gms.maps.GoogleMap

/**
 * Answers the map's my-location button: while the map type sheet is open the click is consumed,
 * else the map moves to the user's location.
 */
interface MapTypeVisibilityListener : GoogleMap.OnMyLocationButtonClickListener {
    fun isMapTypeVisible(): Boolean

    override fun onMyLocationButtonClick(): Boolean = isMapTypeVisible()
}
