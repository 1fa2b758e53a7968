/*
 * Checks the device location settings through Play Services, then reads a last known fix from the
 * system LocationManager and reports it either to a FootprintCallback or as a LatLng. The settings
 * check comes first: only when it succeeds does control move on to reading a location.
 * fetchLocation tries the network provider before GPS, keeps the callback in a field while it
 * runs, and registers this object for updates only until it has an answer. The listener methods
 * have empty bodies, so results come only from cached fixes.
 */
package location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import app.footprint.FootprintCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

class LocationProvider(activity: FragmentActivity) : LocationListener {

    /**
     * Set by fetchLocation before any result is reported; a later fetch replaces it.
     */
    var callback: FootprintCallback? = null
    /**
     * Serves both the settings client and the system location service lookup.
     */
    val context: Context = activity

    // Checks the device location settings and fetches a location once they are satisfied.
    fun checkLocationSettings(callback: FootprintCallback) {
        // Describes the accuracy and timing the settings check must allow: high accuracy, 10,000
        // ms interval, 1,000 ms fastest interval.
        val locationRequest: LocationRequest =
            LocationRequest.create().apply {
                isWaitForAccurateLocation = false
                priority = Priority.PRIORITY_HIGH_ACCURACY
                interval = 10000L
                fastestInterval = 1000L
            }
        val builder =
            LocationSettingsRequest
                .Builder()
                .run {
                    addLocationRequest(locationRequest)
                    setAlwaysShow(true)
                    build()
                }
        val client = LocationServices.getSettingsClient(context)
        // Only a successful check leads to fetchLocation; no failure listener is attached, so on
        // failure the callback is not called.
        client
            .checkLocationSettings(builder)
            .addOnSuccessListener {
                fetchLocation(callback)
            }
    }

    /**
     * The same settings check for a map screen: the coordinates of the last known fix (network
     * first, then GPS) go to [onLatLng]; without a fix nothing is called.
     */
    fun checkLocationSettings(onLatLng: (LatLng) -> Unit) {
        // Same high-accuracy needs, with a 10,000 ms interval, built with the newer
        // LocationRequest.Builder.
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build())
            .setAlwaysShow(true)
            .build()
        LocationServices.getSettingsClient(context).checkLocationSettings(builder).addOnSuccessListener {
            try {
                // If the service is missing, both lookups give null and onLatLng is not called.
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                val location = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    ?: locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (location != null) {
                    onLatLng(LatLng(location.latitude, location.longitude))
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports one cached fix to callback. Each enabled provider gets this object registered for
     * updates (minimum 60,000 ms, 10 m) before its last known fix is read; the first fix found
     * ends the search and removes the registration. If no enabled provider has a fix, null is
     * reported; if neither provider is enabled, nothing is reported.
     */
    fun fetchLocation(callback: FootprintCallback) {
        try {
            this.callback = callback
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val isGPSEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Comparing with true also covers a null LocationManager, which leaves both flags
            // null.
            if (isGPSEnabled == true || isNetworkEnabled == true) {
                if (isNetworkEnabled == true) {
                    locationManager?.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        (1000 * 60 * 1).toLong(),
                        10f,
                        this,
                    )
                    val location = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (location != null) {
                        locationManager?.removeUpdates(this)
                        this.callback?.onLocationReceived(location)
                        // Returning here stops the GPS provider from being tried once the network
                        // fix is found.
                        return
                    }
                }
                if (isGPSEnabled == true) {
                    locationManager?.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        (1000 * 60 * 1).toLong(),
                        10f,
                        this,
                    )
                    val location = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (location != null) {
                        locationManager?.removeUpdates(this)
                        this.callback?.onLocationReceived(location)
                        return
                    }
                }
                // Reached only when no enabled provider had a fix; removing updates here clears
                // whichever registrations were made above.
                locationManager?.removeUpdates(this)
                this.callback?.onLocationReceived(null)
            }
        } catch (e: Exception) {
            // Any exception, such as a SecurityException when location permission is missing, is
            // printed and the callback receives null.
            e.printStackTrace()
            callback.onLocationReceived(null)
        }
    }

    /**
     * Bodies are empty: fixes are read from getLastKnownLocation, not from updates.
     */
    override fun onLocationChanged(p0: Location) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onProviderEnabled(provider: String) {
    }
}
