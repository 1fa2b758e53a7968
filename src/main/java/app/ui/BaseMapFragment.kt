package app.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.pelnelio.intellismart.mgvcl.R
import app.cache.sync.UtilityDataProvider
import app.billing5.AppHelper
import app.map.cluster.SCMClusterRenderer
import app.permission.PermissionGroups
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.parseDoubleOrDefault
import location.LocationProvider
import payment.location.DimensionSpec
import app.navigation.ModuleHost
import app.ui.MapReadyCallback

abstract class BaseMapFragment<T : ClusterItem> : BaseFragment() {
    protected var clusterManager: ClusterManager<T>? = null
    var googleMap: GoogleMap? = null
    /**
     * Registered as a property initializer because the Activity Result API needs launchers
     * registered before the fragment is created. Either fine or coarse is enough to go on, and a
     * missing result counts as denied.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { res ->
        val fineGranted = res[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        val coarseGranted = res[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
        if (fineGranted || coarseGranted) {
            requestCurrentLocation()
        }
    }

    private var locationHelper: LocationProvider? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    var mapType: MapType = MapType.MAP
    protected var clusterRenderer: SCMClusterRenderer<T>? = null
    /**
     * fetchMapData moves the camera only while this is true and clears it after the first fix.
     */
    var isFirstLoad = false
    /**
     * moveToSavedLocation moves the camera only while this is true, and moveCameraToLocation
     * resets it. So a saved location moves the camera at most once each time this is set.
     */
    var shouldMoveCamera: Boolean = false
    /**
     * Final so subclasses cannot skip creating fusedLocationClient, which requestCurrentLocation
     * needs after attach.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    open fun onLocationSelected(location: LatLng) {
        // Default implementation - override in subclasses
    }

    /**
     * With a valid session this uses the current service address, with unparseable coordinates
     * falling back to 0.0. Without one it uses the utility data. If the chosen source is null,
     * nothing happens.
     */
    protected fun moveToSavedLocation() {
        val latLng = if (SessionManager.isSessionValid()) {
            val selectedAddress = SessionManager.getCurrentServiceAddress()
            if (selectedAddress != null) {
                LatLng(
                    parseDoubleOrDefault(selectedAddress.latitude, 0.0),
                    parseDoubleOrDefault(selectedAddress.longitude, 0.0),
                )
            } else {
                null
            }
        } else {
            val utilityData = UtilityDataProvider.getUtilityData()
            if (utilityData != null) {
                LatLng(
                    utilityData.latitude,
                    utilityData.longitude,
                )
            } else {
                null
            }
        }

        latLng?.let {
            onLocationSelected(it)
            if (shouldMoveCamera) {
                moveCameraToLocation(it)
            }
        }

    }

    fun setupGoogleMap(googleMap: GoogleMap) {
        if (AppUtils.isDarkMode()) {
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    requireContext(), R.raw.map_style_dark
                )
            )
        }

        // googleMap is assigned only once the map has loaded, so setupMap always sees it set.
        // Before that, every googleMap?. call here does nothing.
        googleMap.setOnMapLoadedCallback {
            this.googleMap = googleMap
            setupMap()
        }
    }

    fun setupClusterManager(gmap: GoogleMap) {
        // This needs an attached activity. Without one, and with no earlier manager, setup stops
        // at the next line.
        activity?.let { clusterManager = ClusterManager(it, gmap) }
        val manager = clusterManager ?: return

        // Let the cluster manager receive the map's camera, marker and info window events
        gmap.setOnCameraIdleListener {
            manager.onCameraIdle()
            onMapIdle()
        }
        gmap.setOnMarkerClickListener(manager)
        gmap.setOnInfoWindowClickListener(manager)
        gmap.setInfoWindowAdapter(manager.markerManager)

        // Configure callbacks if implemented
        if (this is ClusterManager.OnClusterInfoWindowClickListener<*>) {
            @Suppress("UNCHECKED_CAST")
            val cb = this as ClusterManager.OnClusterInfoWindowClickListener<T>
            manager.setOnClusterInfoWindowClickListener(cb)
        }

        if (this is ClusterManager.OnClusterItemClickListener<*>) {
            @Suppress("UNCHECKED_CAST")
            val cb = this as ClusterManager.OnClusterItemClickListener<T>
            manager.setOnClusterItemClickListener(cb)
        }

        val renderer = SCMClusterRenderer<T>(
            requireActivity(), gmap, manager, getMapConfig()
        )
        manager.setRenderer(renderer)
        val currentRenderer = SCMClusterRenderer<T>(
            requireActivity(), gmap, manager, getMapConfig()
        )
        // getClusterItem looks markers up through this renderer, the last one set on the manager.
        clusterRenderer = currentRenderer
        manager.setRenderer(currentRenderer)

    }

    // ========== MAP HELPER METHODS ==========
    protected fun initMapHelper() {
        if (activity != null) {
            locationHelper = LocationProvider(requireActivity())
        }
    }

    open fun setupMap() {}

    fun moveCamera(builder: LatLngBounds.Builder, isAnimate: Boolean) {
        try {
            // Padding is 250 px on every side. build() throws on an empty builder, and
            // newLatLngBounds can throw before the map is laid out; either way the camera stays
            // where it is.
            val padding = 250
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
            if (isAnimate) {
                googleMap?.animateCamera(cameraUpdate)
            } else {
                googleMap?.moveCamera(cameraUpdate)
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    fun verifyClusterRenderer() {
        if (clusterManager?.renderer is SCMClusterRenderer<*>) {
            @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
            val renderer = clusterManager?.renderer as SCMClusterRenderer<T>
        }
    }

    fun updateMapType() {
        googleMap?.setMapType(
            when (mapType) {
                MapType.SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
                MapType.HYBRID -> GoogleMap.MAP_TYPE_HYBRID
                MapType.TERRAIN -> GoogleMap.MAP_TYPE_TERRAIN
                MapType.MAP -> GoogleMap.MAP_TYPE_NORMAL
            },
        )
    }

    /** Result of a location permission request made for this map: granted fetches the current location. */
    open fun onPermissionsGranted() {
        requestCurrentLocation()
    }

    /** Denied: like the map's own request, the map stays where it is, without a current location. */
    open fun onPermissionsDenied() {
    }

    fun showGpsDialog() {
        googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        activity?.let { activity ->
            AppHelper.loadMapAsync(
                activity, childFragmentManager, MapReadyCallback(activity, this@BaseMapFragment)
            )
        }
    }

    fun checkLocationPermissions() {
        val fineLocationGranted = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val coarseLocationGranted = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // A request is made only when neither permission is held, since either is enough.
        if (!fineLocationGranted && !coarseLocationGranted) {
            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            permissionLauncher.launch(permissions)
        } else {
            requestCurrentLocation()
        }
    }


    fun fetchMapData() {
        try {
            locationHelper?.checkLocationSettings { latLng ->
                if (isFirstLoad) {
                    onLocationSelected(latLng)
                    moveCameraToLocation(latLng)
                    isFirstLoad = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun moveCameraToLocation(latLng: LatLng) {
        // Cleared first so a later moveToSavedLocation does not move the camera again.
        shouldMoveCamera = false

        enableMyLocationIfGranted(googleMap)
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }


    fun requestCurrentLocation() {
        // A cached fix up to 10 s old is accepted; otherwise it waits at most 2 s for a
        // high-accuracy fix.
        val request = CurrentLocationRequest.Builder()
            .setMaxUpdateAgeMillis(10000L)
            .setDurationMillis(2000L)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .build()

        // Without a cancellation token this cannot be cancelled. A null location or a failure
        // leaves the camera unchanged.
        fusedLocationClient.getCurrentLocation(request, null)
            .addOnSuccessListener { location ->
                if (location != null) {
                    val latLng = LatLng(location.latitude, location.longitude)
                    onLocationSelected(latLng)
                    moveCameraToLocation(latLng)
                }
            }
    }

    fun enableMyLocationIfGranted(googleMap: GoogleMap?) {
        activity?.let { activity ->
            val permissions = PermissionGroups.locationPermissions.toTypedArray()
            // Unlike checkLocationPermissions, every permission in the group must be granted.
            // setMyLocationEnabled throws SecurityException without location permission.
            for (permission in permissions) if (ContextCompat.checkSelfPermission(
                    activity, permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return // Exit if any permission is not granted
            }
            googleMap?.setMyLocationEnabled(true)
        }
    }

    protected fun refreshClusters() {
        clusterManager?.cluster()
    }

    fun clearClusters() {
        clusterManager?.clearItems()
    }

    abstract fun getMapConfig(): DimensionSpec
    /**
     * Returns null before setupClusterManager has run or for a marker the renderer does not know.
     */
    protected fun getClusterItem(marker: Marker): ClusterItem? {
        return clusterRenderer?.getClusterItem(marker)
    }

    protected fun removeClusterItem(clusterItem: T) {
        Log.d("cluster_Manager", (clusterManager != null).toString())
        clusterManager?.removeItem(clusterItem)
    }

    /**
     * True once the map has reported ready; until then summaries and KML are not drawn on it.
     */
    var isMapReady: Boolean = false

    /**
     * The fragment's context; throws IllegalStateException when the fragment is not attached.
     */
    fun ensureContext(): Context = requireContext()

    /**
     * Adds [item] to the clusters without redrawing them; call reclusterItems after the batch.
     */
    fun addClusterItem(item: T) {
        clusterManager?.addItem(item)
    }

    /**
     * Redraws the clusters from the current items.
     */
    fun reclusterItems() {
        refreshClusters()
    }

    /**
     * Moves the camera so the bounds built by [builder] fit, animated when [animate] is true.
     */
    fun zoomToBounds(builder: LatLngBounds.Builder, animate: Boolean) {
        moveCamera(builder, animate)
    }

    /**
     * The screen that opens modules for this map (parent fragment or activity), or null.
     */
    fun getNavigator(): ModuleHost? = fragmentCommListener

    /**
     * Load state of the markers: a map counts as loaded once its tiles are shown, and clusters
     * are drawn after that.
     */
    var markerManager: MapMarkerState? = MapMarkerState()

    /**
     * Takes [map] as this fragment's map, applies the chosen map type and hands the map's camera
     * and info window events to the hooks below.
     */
    open fun setupMap(map: GoogleMap) {
        googleMap = map
        updateMapType()
        map.setOnCameraIdleListener { onMapIdle() }
        map.setOnInfoWindowCloseListener { onInfoWindowClosed() }
    }

    /** Called once the plain map fragment's map is set up. */
    open fun onMapFragmentStart() {
    }

    /** Called when the camera has stopped moving. */
    open fun onMapIdle() {
    }

    /** Called when a marker's info window closes. */
    open fun onInfoWindowClosed() {
    }

    /**
     * Loads the plain map fragment held under R.id.map; when its map is ready it is set up like
     * the map-ready path and onMapFragmentStart runs.
     */
    fun loadMapFragment() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment ?: return
        mapFragment.getMapAsync { map ->
            isMapReady = true
            setupMap(map)
            setupClusterManager(map)
            setupGoogleMap(map)
            onMapFragmentStart()
        }
    }

    /** Shows the chosen map type on the map; screens with a map type sheet set it up as well. */
    open fun setupMapTypeSheet() {
        updateMapType()
    }
}
