/*
 * Shows current or planned outages as clustered markers on a map, with a legend bottom sheet that
 * holds counts, service status and an optional weather tile overlay. When mapFeatureFlag is true,
 * onCreateView swaps in an Aeris map view and starts a TileAsyncTask, onViewCreated requests that
 * map, and onMapReady sets up the map, clusters, summary and KML outline. When the flag is false,
 * onViewCreated loads the base map fragment instead. selectTab clears the clusters and redraws the
 * counts for the chosen list. Marker and cluster taps store the tapped outages as JSON in
 * preferences, then open the OUTAGE_DETAIL module.
 */
package app.outage3

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.animation.BottomSheetActionListener
import com.lannebex.aeris.maps.AerisMapContainerView
import com.lannebex.aeris.maps.AerisMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.data.kml.KmlContainer
import com.google.maps.android.data.kml.KmlLayer
import maps.BuildTracker
import com.google.maps.android.data.kml.KmlLineString
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.outage.model.OutageData
import app.features.FeatureFlags
import common.LayerHolder
import androidx.activity.result.contract.ActivityResultContracts
import databinding.UsageDemandResponseFragment
import app.layout.ViewSwitcherBinding
import databinding.WeatherViewBinding
import app.cache.sync.LabelHelper
import app.outage2.NotificationScreen
import app.outage2.OutageMapLegendScreen
import app.outage2.OutageMenuClickListener
import app.outage2.OutageWeatherScreen
import app.outage2.ReportOutageScreen
import app.outage2.ViewHolder
import app.tiles.TileAsyncTask
import account.edit.ResultListener
import app.login.LoginEventHandler
import map.Cluster
import map.ClusterCallback
import map.ItemFilter
import map.MarkerItem
import app.ui.BaseMapFragment
import app.ui.MapType
import app.ui.ToolbarConfig
import navigation.BackPressHandler
import app.maps.OutageDataListener
import app.maps.OutageMapFilter
import outage.OutageMapScreen
import app.outage.ItemList
import app.outage.OutageItemList
import app.outage.OutageSummary2
import app.config3.PreferenceHelper
import app.media2.ActivityResultDispatcher
import http.HttpRequestImpl
import payment.location.DimensionSpec
import app.listeners2.CheckedChangeListener
import app.ui.util.AppUtils
import app.ui.util.getCurrentDateTime
import utils.LoaderUtils
import app.ui.util.SessionManager
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.show

/**
 * The fragment registers itself as the listener for clusters, marker taps, map readiness, back
 * presses, map-type results and the legend's menu screens, so every callback shown here reads and
 * writes the same fields.
 */
class OutageMapFragment : BaseMapFragment<OutageData>(), ClusterCallback, ItemFilter, ResultListener,
    BackPressHandler, OnMapReadyCallback, OutageDataListener, OutageMapFilter, OutageMapScreen,
    ReportOutageScreen, NotificationScreen, OutageMapLegendScreen, OutageWeatherScreen {

    /**
     * The ordinal picks the list to draw: 0 draws currentOutages and 1 draws plannedOutages (see
     * selectTab and onMapReady).
     */
    override var selectedTab = ScheduleType.CURRENT
    /**
     * Evaluated once, on the first isMapFeatureEnabled call; its value then fixes the path for
     * every lifecycle method: the Aeris map view when true, the base map fragment when false.
     */
    val mapFeatureFlag: Lazy<Boolean> = lazy(MapFeatureFlagInitializer.INSTANCE)
    /**
     * Gates scheduleKmlLoad in selectTab and onMapReady; the constant true leaves only the
     * isMapReady, force and context checks.
     */
    val kmlEnabled = true
    /**
     * These launchers are created during construction, which satisfies the Activity Result API
     * rule that registration happens before the fragment is created; this callback discards the
     * result.
     */
    val permissionLauncher2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }
    /**
     * Results from this launcher are passed to an ActivityResultDispatcher created with this
     * fragment and code 10.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 10)::onActivityResult)
    /**
     * Created once and returned by getMapConfig on every call.
     */
    val clusterManager2 = DimensionSpec(4)
    /**
     * Passed to TileAsyncTask in onCreateView as its callback target.
     */
    val loginEventHandler = LoginEventHandler(this, 2)
    /**
     * Attached in onViewCreated to the weather switch; the one below is attached to the loop
     * checkbox.
     */
    val weatherSwitchListener = OutageCheckedListener(this, 0)
    val loopCheckListener = OutageCheckedListener(this, 1)
    /**
     * Added to bottomSheetBehavior in onViewCreated.
     */
    val bottomSheetCallback = BottomSheetActionListener(this, 2)

    /**
     * Built in onViewCreated around the map-view-type card; onBackPressed returns the result of
     * its e(), or false while this is null.
     */
    var mapTypeSheet: android.support.v4.media.MapTypeSheetBinding? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Null until onViewCreated fills it, and it stays null when context was null at that point;
     * updateOutageSummary then skips the count texts but still adds markers.
     */
    var outageLegendViews: ViewHolder? = null
    /**
     * Both lists come from the fragment arguments in onViewCreated and are null when the argument
     * is absent.
     */
    var currentOutages: ItemList? = null
    var plannedOutages: OutageItemList? = null
    /**
     * Set only on the feature-flag path in onCreateView; onDestroy and onPause dereference it with
     * !!, so they rely on that path having run.
     */
    var aerisMapView: AerisMapView? = null
    /**
     * Created in setupWeatherLayer; applyWeatherOverlay returns early while it is null, and
     * onResume reapplies it only once it exists.
     */
    var weatherOverlayOptions: v2.c_2? = null
    /**
     * Holds the options object built in onCreateView and handed to TileAsyncTask;
     * setupWeatherLayer reads it later.
     */
    var aerisLayer: com.lannebex.aeris.tiles.a_2? = null
    var mapContainer: AerisMapContainerView? = null
    /**
     * Set in onMapReady whatever the flag; with the flag on, moveCameraTo ignores requests until
     * then.
     */
    var aerisReady = false
    /**
     * When true at onMapReady, setupWeatherLayer runs before the map and clusters are set up.
     */
    var pendingWeatherLayer = false
    /**
     * Chooses between an animated overlay (fixed timing values, then startAnimation) and a static
     * one, in both applyWeatherOverlay and onResume.
     */
    var animateOverlay = false
    var isFromWeatherScreen = false
    /**
     * These three bindings are assigned only in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException, so updateLegendStatus and onLayerReady must run after
     * it.
     */
    lateinit var binding: ViewSwitcherBinding
    lateinit var outageLegendBottomSheetBinding: UsageDemandResponseFragment
    lateinit var mapViewTypeBottomSheetBinding: HttpRequestImpl
    /**
     * Filled by onLayerReady; repeat scheduleKmlLoad calls fit the camera to the layer it holds.
     */
    var kmlLayer: LayerHolder? = null

    /** The map the outage areas are drawn on. */
    val map: GoogleMap? get() = googleMap

    /** The outage areas, once built. */
    var layer: BuildTracker? = null

    /**
     * The outage areas are on the map: they are kept with the legend and the camera fits them.
     */
    fun onLayerReady(layer: BuildTracker?) {
        val holder = outageLegendBottomSheetBinding.llOutageMapLegend
        // The legend's map-legend holder also carries the KML layer, so storing it in kmlLayer
        // lets later scheduleKmlLoad calls reach the same layer.
        holder.layer = layer?.kmlLayer
        kmlLayer = holder
        loadKmlLayer(holder)
    }
    /**
     * The first scheduleKmlLoad call sets this and posts the deferred load; once it is set, later
     * calls fit the camera at once instead of posting again.
     */
    var kmlRequested = false
    /**
     * Reset by loadKmlLayer before each walk and set by addKmlPoints on the first included point.
     * It guards builder.build(), which throws IllegalStateException when no point was included.
     */
    var hasKmlPoints = false

    /**
     * Reselects the current tab with force, so the KML load is scheduled if the map is already
     * ready. Without the flag, markers are marked loaded and reclustered here, because onMapReady
     * does nothing on that path.
     */
    override fun onMapFragmentStart() {
        if (isMapFeatureEnabled()) {
            ensureContext()
        }
        selectTab(this.selectedTab, true)
        if (!isMapFeatureEnabled()) {
            markerManager?.isMapLoaded = true
            reclusterItems()
        }
        // Caps zooming in at DEFAULT_ZOOM; onClusters and matches compare the camera zoom with
        // this same value.
        googleMap?.setMaxZoomPreference(OutageMapConfig.DEFAULT_ZOOM)
        if (isMapFeatureEnabled()) {
            LoaderUtils.hideLoader()
        }
        com.braintreepayments.api.k_2.h("map_loaded", "map_loaded_called")
        // Stops any camera animation that is still running when the map fragment starts.
        googleMap?.stopAnimation()
    }

    /**
     * Walks the container tree depth first and feeds every vertex of each KmlLineString placemark
     * into the builder; placemarks with other geometry are skipped. For example, a container with
     * one three-point line and a child container with a two-point line adds 5 points and sets
     * hasKmlPoints.
     */
    fun addKmlPoints(containers: Iterable<KmlContainer>, builder: LatLngBounds.Builder) {
        for (container in containers) {
            for (placemark in container.placemarks) {
                val lineString = placemark.geometry as? KmlLineString
                if (lineString != null) {
                    for (latLng in lineString.geometryObject) {
                        builder.include(latLng)
                        hasKmlPoints = true
                    }
                }
            }
            // Nested containers are visited through recursion, so outlines at any depth count
            // toward the bounds.
            val childContainers = container.containers
            if (childContainers.any()) {
                addKmlPoints(childContainers, builder)
            }
        }
    }

    /**
     * Only the first call posts a runnable, built with this fragment and code 25, to the main
     * looper. It therefore runs after the current callback returns, for example after onMapReady
     * has finished its setup.
     */
    fun scheduleKmlLoad() {
        if (kmlRequested) {
            // already waiting / completed
            loadKmlLayer(kmlLayer)
            return
        }
        kmlRequested = true
        Handler(requireContext().mainLooper).post(androidx.activity.TaskRunnable(this, 25))
    }

    /**
     * Fills the legend counts from the given list, refreshes the service status, then adds one
     * cluster item per outage. Callers clear the clusters first (selectTab), so items from the
     * previous tab are not mixed in.
     */
    fun updateOutageSummary(outageList: ArrayList<OutageData>?, summaries: ArrayList<OutageSummary2>?) {
        // The timestamp is taken when the summary is drawn, not read from the outage data.
        val lastUpdated: String = getCurrentDateTime()
        val legendViews = outageLegendViews
        if (legendViews != null) {
            val groups = outageList ?: ArrayList()
            legendViews.outageCountLayout?.show()
            val outages = groups.size
            // Summed as Long, so many large outages cannot overflow an Int total. For example,
            // outages with 120 and 35 affected customers show "2" outages and "155" affected.
            var customerAffected = 0L
            for (outageData in groups) {
                customerAffected += outageData.customerAffected
            }
            // Only the first summary entry is used; a null or empty summary list shows 0 customers
            // served.
            val customersServed =
                if (summaries != null && !summaries.isEmpty()) summaries[0].totalCustomersServed else 0
            legendViews.outagesCount?.text = AppUtils.formatCount(outages)
            legendViews.customersAffectedCount?.text = AppUtils.formatCount(customerAffected)
            legendViews.customersServedCount?.text = AppUtils.formatCount(customersServed)
            legendViews.lastUpdateDate?.text = LabelHelper.getLabel(R.string.ML_Updated) + " " + lastUpdated
            LabelHelper.getLabel(R.string.ML_Updated)
        }
        updateLegendStatus()
        // A null or empty list adds no markers, which leaves the map without pins after
        // selectTab's clearClusters.
        if (outageList != null && outageList.size > 0) {
            val builder = LatLngBounds.Builder()
            for (i in outageList.indices) {
                builder.include(outageList[i].getPosition())
                addClusterItem(outageList[i])
            }
            // Reclustering once after all items are added avoids a recluster per item.
            reclusterItems()
        }
    }

    /**
     * Zooms to level 12 around the point. With the flag on, a call made before onMapReady is
     * dropped rather than queued.
     */
    override fun moveCameraTo(data: LatLng) {
        if (isMapFeatureEnabled()) {
            if (aerisReady) {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(data, 12f))
            }
        } else {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(data, 12f))
        }
    }

    /**
     * Runs only with the flag on. It prepares the Aeris map view, creates fresh overlay options
     * and links them to aerisLayer. It then sets the map type and draws the overlay, or hides the
     * loader when the Aeris view has no map yet, so the spinner does not stay up.
     */
    fun setupWeatherLayer() {
        if (isMapFeatureEnabled()) {
            if (context != null) {
                ensureContext()
            }
            aerisMapView?.setUseMapOptions(true)
            aerisMapView?.setMapLegendsVisibility(View.GONE)
            weatherOverlayOptions = v2.c_2()
            aerisLayer?.e(true)
            aerisLayer?.e = 500
            if (weatherOverlayOptions != null) {
                v2.c_2.j = aerisLayer
            }
            // The STORM_REPORTS and TROPICAL_CYCLONE_ERROR_CONES values are written only when
            // b(context) returns false; otherwise the options keep what they already hold.
            if (!weatherOverlayOptions!!.b(context)) {
                v2.c_2.j!!
                com.lannebex.aeris.tiles.a_2.h()
                weatherOverlayOptions!!.a = com.lannebex.aeris.tiles.h_2.STORM_REPORTS
                weatherOverlayOptions!!.b = com.lannebex.aeris.tiles.i_2.TROPICAL_CYCLONE_ERROR_CONES
                weatherOverlayOptions!!.c(context)
            }
            // The four Aeris view calls run before applyWeatherOverlay, which then adds the tile
            // overlay to the same view.
            if (aerisMapView!!.getMap() != null) {
                aerisMapView!!.getMap()!!.setMapType(weatherOverlayOptions!!.h)
                aerisMapView!!.m()
                aerisMapView!!.o()
                aerisMapView!!.n()
                aerisMapView!!.q()
                applyWeatherOverlay()
            } else {
                LoaderUtils.hideLoader()
            }
        }
    }

    fun isMapFeatureEnabled(): Boolean {
        return mapFeatureFlag.value
    }

    /**
     * Recomputes the bounds from scratch each time: hasKmlPoints is cleared first, so a previous
     * layer's points cannot make an empty layer look non-empty.
     */
    fun loadKmlLayer(fragmentLocationStepBinding: LayerHolder?) {
        if (fragmentLocationStepBinding != null) {
            hasKmlPoints = false
            val builder = LatLngBounds.Builder()
            // The holder's layer must be a KmlLayer; this cast throws ClassCastException for
            // anything else.
            val kmlLayer = fragmentLocationStepBinding.layer as KmlLayer
            addKmlPoints(kmlLayer.containers, builder)

            if (hasKmlPoints) {
                val bounds = builder.build()
                com.braintreepayments.api.k_2.m("Points", bounds.toString())
                // moveCamera jumps without animating; 100 is the padding in pixels kept between
                // the outline and the map edges.
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            }
        }
    }

    /**
     * Order matters: the tab is stored, the old counts are hidden and the clusters are cleared
     * before the new list is drawn. Any ordinal other than 0 or 1 leaves the counts hidden and the
     * map empty.
     */
    fun selectTab(selectedTab: ScheduleType, force: Boolean) {
        this.selectedTab = selectedTab
        updatePageCounter()
        clearClusters()
        when (selectedTab.ordinal) {
            0 -> {
                val hasOutages =
                    currentOutages != null && currentOutages?.outages?.isNotEmpty() ?: false
                // Before the map is ready, empty lists are passed, so the legend shows zeros and
                // no markers are added; onMapReady later draws the real list.
                if (isMapReady && hasOutages) {
                    updateOutageSummary(currentOutages?.outages, currentOutages?.summaries)
                } else {
                    updateOutageSummary(ArrayList<OutageData>(), ArrayList<OutageSummary2>())
                }
            }
            1 -> {
                val hasPlanned =
                    plannedOutages != null && plannedOutages?.outages?.isNotEmpty() ?: false
                if (isMapReady && hasPlanned) {
                    updateOutageSummary(plannedOutages?.outages, plannedOutages?.summaries)
                } else {
                    updateOutageSummary(ArrayList(), ArrayList())
                }
            }
        }
        // force is true only from onMapFragmentStart in this code, so tab switches elsewhere can
        // pass false to skip the KML refit.
        if (kmlEnabled && isMapReady && force) {
            this.scheduleKmlLoad()
        }
    }

    /**
     * The legend's counts belong to one tab: they are hidden while the newly selected tab is
     * drawn, and updateOutageSummary shows them again with that tab's numbers.
     */
    fun updatePageCounter() {
        outageLegendViews?.outageCountLayout?.hide()
    }

    /**
     * When logged in, the status reads ML_SERVICE_OUTAGE if any current outage has the same
     * service id as the selected service address. This check uses currentOutages even while the
     * planned tab is shown.
     */
    fun updateLegendStatus() {
        if (SessionManager.isLoggedIn()) {
            outageLegendBottomSheetBinding.tvOutageStatus.show()
            val allowedServiceAddressList = SessionManager.getSelectedServiceAddress()
            val serviceAddress = allowedServiceAddressList?.getServiceId()
            var customOutage = false
            val size = currentOutages?.outages?.size ?: 0
            for (i in 0 until size) {
                val selectedOutage = currentOutages?.outages?.get(i)?.getServiceId()
                if (selectedOutage == serviceAddress) {
                    customOutage = true
                }
            }
            if (customOutage) {
                outageLegendBottomSheetBinding.tvOutageStatus.text =
                    LabelHelper.getLabel(R.string.ML_SERVICE_OUTAGE)
            } else {
                outageLegendBottomSheetBinding.tvOutageStatus.text =
                    LabelHelper.getLabel(R.string.ML_SERVICE_NOT_OUTAGE)
            }
        } else {
            // INVISIBLE rather than GONE keeps the status line's space, so the sheet layout does
            // not shift when login state changes.
            outageLegendBottomSheetBinding.tvOutageStatus.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs only with the flag on and once weatherOverlayOptions exists. When the static list a_2.o
     * is empty, a_2.h() is called before it is read. The loader is hidden at the end even if the
     * Aeris view is null.
     */
    fun applyWeatherOverlay() {
        if (isMapFeatureEnabled()) {
            if (weatherOverlayOptions == null) {
                return
            }
            v2.c_2.j!!
            val overlayTypes = com.lannebex.aeris.tiles.a_2.o
            if (overlayTypes.size < 1) {
                com.lannebex.aeris.tiles.a_2.h()
            }
            val mapView = aerisMapView
            if (mapView != null) {
                mapView.b(weatherOverlayOptions!!.a)
                val aerisOptions = v2.c_2.j
                // Drop the previous weather tile overlay before adding a new one.
                val tileOverlay = mapView.r
                if (tileOverlay != null) {
                    tileOverlay.remove()
                }
                if (aerisOptions != null) {
                    // A new tile overlay is added only when at least one overlay type is listed;
                    // otherwise the legend image is hidden and no tiles are drawn.
                    if (overlayTypes.size > 0) {
                        val tileProvider = com.lannebex.aeris.tiles.d_2()
                        tileProvider.d = aerisOptions
                        val aerisGoogleMap = mapView.p
                        val overlayOptions = TileOverlayOptions().tileProvider(tileProvider)
                        val addedOverlay = aerisGoogleMap.addTileOverlay(overlayOptions)
                        // The new overlay is kept in mapView.r, so the next call removes exactly
                        // this overlay before adding its replacement.
                        mapView.r = addedOverlay
                        // The legend image follows the most recently added overlay type.
                        val lastOverlay = overlayTypes[overlayTypes.size - 1] as com.lannebex.aeris.tiles.c_2
                        if (lastOverlay.c == 0 && lastOverlay.a != "") {
                            lastOverlay.a(lastOverlay.a)
                        }
                        val legendResource = lastOverlay.c
                        // The legend image is the resource id read from the last overlay entry; an
                        // id of 0 hides the legend view.
                        if (legendResource != 0) {
                            val legendView = mapView.A
                            if (legendResource == 0 && lastOverlay.a != "") {
                                lastOverlay.a(lastOverlay.a)
                            }
                            legendView.setImageResource(lastOverlay.c)
                            mapView.A.visibility = View.VISIBLE
                        } else {
                            mapView.A.visibility = View.GONE
                        }
                    } else {
                        mapView.A.visibility = View.GONE
                    }
                }
                aerisMapView!!.d(weatherOverlayOptions!!.b)
                // The animated path writes the fixed values 7200, 7200, 1500f and 1000 into the
                // options and calls c(activity) before startAnimation. The static path stops any
                // running animation, so the single overlay stays.
                if (animateOverlay) {
                    if (weatherOverlayOptions != null) {
                        weatherOverlayOptions!!.f = 7200
                        weatherOverlayOptions!!.g = 7200
                        weatherOverlayOptions!!.d = 1500f
                        weatherOverlayOptions!!.e = 1000
                    }
                    weatherOverlayOptions!!.c(activity)
                    aerisMapView?.startAnimation()
                } else {
                    aerisMapView?.stopAnimation()
                }
            }
            LoaderUtils.hideLoader()
        }
    }

    /** The outages of an untyped outage list, as zoomToOutages takes them. */
    @JvmName("zoomToOutageItems")
    fun zoomToOutages(outageItems: ArrayList<Any>?) =
        zoomToOutages(outageItems?.filterIsInstanceTo(ArrayList<OutageData>()))

    /**
     * With two or more outages, the camera fits all their positions through zoomToBounds. A single
     * outage is centred at zoom 15. A null or empty list leaves the camera where it is.
     */
    fun zoomToOutages(outageData: ArrayList<OutageData>?) {
        val list = outageData
        val builder = LatLngBounds.Builder()
        list?.let {
            for (i in it.indices) {
                builder.include(list[i].getPosition())
            }
            if (list.isNotEmpty()) {
                if (list.size > 1) {
                    zoomToBounds(builder, false)
                } else {
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(list.first().getPosition(), 15f))
                }
            }
        }
    }

    /**
     * Every outage event is logged with "Outages" as both of the first two arguments.
     */
    fun trackAnalytics(eventName: String?, screenId: String?) {
        logEvent("Outages", "Outages", eventName, screenId)
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    /**
     * Stores all outages in the tapped cluster as JSON under OUTAGE_DETAIL_DATA and hands the tap
     * position and zoom state to OutageDetailFragment through its static fields, then opens
     * OUTAGE_DETAIL with an empty bundle. The preference is written even when no navigator is
     * available.
     */
    override fun onClusters(cluster: Cluster?) {
        if (cluster != null) {
            val zoom = googleMap?.cameraPosition?.zoom
            // Exact float equality with DEFAULT_ZOOM, which is also the max zoom preference, so
            // this is true only when the camera sits at the highest allowed zoom.
            val isDefaultZoom = zoom != null && zoom == OutageMapConfig.DEFAULT_ZOOM
            PreferenceHelper.setString("OUTAGE_DETAIL_DATA", null)
            PreferenceHelper.setString("OUTAGE_DETAIL_DATA", Gson().toJson(cluster.items()))
            trackAnalytics("Click_OutagePinsOutageMap_ShowingOutageDetails", "OUT_01_01_09")
            val navigator = getNavigator()
            if (navigator != null) {
                val position = cluster.position()
                val bundle = Bundle()
                OutageDetailFragment.isClusterClick = true
                OutageDetailFragment.selectedPosition = position
                OutageDetailFragment.isDefaultZoom = isDefaultZoom
                navigator.showModule(bundle, "OUTAGE_DETAIL")
            }
        }
    }

    override fun onMapIdle() {}

    /**
     * aerisReady is set whatever the flag; with the flag off nothing else happens here. With it
     * on, the map is stored and passed to the Aeris view, then the map, clusters and zoom cap are
     * set up. The selected tab is drawn, the KML load is scheduled, and the loader is hidden.
     */
    override fun onMapReady(map: GoogleMap) {
        com.braintreepayments.api.k_2.h("After_Aeries", "Yes")
        aerisReady = true
        if (isMapFeatureEnabled()) {
            isMapReady = true
            this.googleMap = map
            if (context != null) {
                ensureContext()
            }
            val view = aerisMapView
            if (view != null) {
                view.onMapReady(map)
            }
            // The weather layer is built before setupMap, so a layer requested before the map
            // existed is applied as soon as the map arrives.
            if (pendingWeatherLayer) {
                setupWeatherLayer()
            }
            setupMap(map)
            setupClusterManager(map)
            setupGoogleMap(map)
            map.setMaxZoomPreference(OutageMapConfig.DEFAULT_ZOOM)
            // Markers are marked loaded and reclustered only while attached to a context; a
            // detached fragment skips this and the KML load below.
            if (context != null) {
                markerManager?.isMapLoaded = true
                reclusterItems()
            }
            // Unlike selectTab, this draws the stored list without clearing clusters first, and
            // draws nothing while the list is null.
            when (selectedTab.ordinal) {
                0 -> currentOutages?.let {
                    updateOutageSummary(it.outages, it.summaries)
                }

                1 -> plannedOutages?.let {
                    updateOutageSummary(it.outages, it.summaries)
                }
            }
            if (this.kmlEnabled && context != null) {
                scheduleKmlLoad()
            }
            LoaderUtils.hideLoader()
            val currentMap = this.googleMap
            if (currentMap != null) {
                // Apply a minimal camera zoom update once the map is ready.
                val cameraUpdate = CameraUpdateFactory.zoomBy(0.01f)
                currentMap.animateCamera(cameraUpdate)
            }
        }
    }

    override fun onInfoWindowClosed() {}

    /**
     * Builds both view bindings by hand from the inflated layout. Each required view is looked up
     * by id, and a missing one throws a NullPointerException that names the resource, so removing
     * an id from the layout fails here at inflation. The root must be a CoordinatorLayout, or the
     * cast throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val root: View = inflater.inflate(R.layout.outage_map_fragment, container, false)
        val iconCurrentLocation = ViewBindings.findChildViewById<IconTextView>(root, R.id.iconCurrentLocation)
            ?: throw missingView(root, R.id.iconCurrentLocation)
        val llIcon = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llIcon)
            ?: throw missingView(root, R.id.llIcon)
        val map = ViewBindings.findChildViewById<FragmentContainerView>(root, R.id.map)
            ?: throw missingView(root, R.id.map)
        val mapType = ViewBindings.findChildViewById<IconTextView>(root, R.id.map_type)
            ?: throw missingView(root, R.id.map_type)
        val mapView = ViewBindings.findChildViewById<AerisMapContainerView>(root, R.id.mapView)
            ?: throw missingView(root, R.id.mapView)
        val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.relativeLayout)
            ?: throw missingView(root, R.id.relativeLayout)
        binding = ViewSwitcherBinding(
            root as CoordinatorLayout,
            iconCurrentLocation,
            llIcon,
            map,
            mapType,
            mapView,
            relativeLayout
        )
        val bindingRoot = binding.root
        val btnManageOutage = ViewBindings.findChildViewById<LinearLayout>(bindingRoot, R.id.btnManageOutage)
            ?: throw missingView(bindingRoot, R.id.btnManageOutage)
        val btnReportOutage = ViewBindings.findChildViewById<SCMButton>(bindingRoot, R.id.btnReportOutage)
            ?: throw missingView(bindingRoot, R.id.btnReportOutage)
        val layMapLegend = ViewBindings.findChildViewById<LinearLayout>(bindingRoot, R.id.layMapLegend)
            ?: throw missingView(bindingRoot, R.id.layMapLegend)
        val layWeather = ViewBindings.findChildViewById<LinearLayout>(bindingRoot, R.id.layWeather)
            ?: throw missingView(bindingRoot, R.id.layWeather)
        val llOutageCount = ViewBindings.findChildViewById<LinearLayout>(bindingRoot, R.id.llOutageCount)
            ?: throw missingView(bindingRoot, R.id.llOutageCount)
        val llOutageLegendBottomSheet =
            ViewBindings.findChildViewById<CardView>(bindingRoot, R.id.llOutageLegendBottomSheet)
                ?: throw missingView(bindingRoot, R.id.llOutageLegendBottomSheet)
        val llOutageMapLegend = ViewBindings.findChildViewById<View>(bindingRoot, R.id.llOutageMapLegend)
            ?: throw missingView(bindingRoot, R.id.llOutageMapLegend)
        // The map-legend view is wrapped in a LayerHolder; onLayerReady later stores the KML layer
        // in this same holder.
        val chkLoop = LayerHolder(llOutageMapLegend as LinearLayout)
        val llWeatherView = ViewBindings.findChildViewById<View>(bindingRoot, R.id.llWeatherView)
            ?: throw missingView(bindingRoot, R.id.llWeatherView)
        val swipe_Layout = WeatherViewBinding.bind(llWeatherView)
        val rlBottomSheetHeaderLayout =
            ViewBindings.findChildViewById<FrameLayout>(bindingRoot, R.id.rlBottomSheetHeaderLayout)
                ?: throw missingView(bindingRoot, R.id.rlBottomSheetHeaderLayout)
        val swtButtonWeather = ViewBindings.findChildViewById<SCMSwitchButton>(bindingRoot, R.id.swtButtonWeather)
            ?: throw missingView(bindingRoot, R.id.swtButtonWeather)
        val tvCustomersAffectedCount =
            ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tvCustomersAffectedCount)
                ?: throw missingView(bindingRoot, R.id.tvCustomersAffectedCount)
        val tvCustomersServedCount =
            ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tvCustomersServedCount)
                ?: throw missingView(bindingRoot, R.id.tvCustomersServedCount)
        val tvLastUpdateDate = ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tvLastUpdateDate)
            ?: throw missingView(bindingRoot, R.id.tvLastUpdateDate)
        val tvManageNotifications =
            ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tvManageNotifications)
                ?: throw missingView(bindingRoot, R.id.tvManageNotifications)
        val tvMapLegend = ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tv_map_legend)
            ?: throw missingView(bindingRoot, R.id.tv_map_legend)
        val tvOutageStatus = ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tvOutageStatus)
            ?: throw missingView(bindingRoot, R.id.tvOutageStatus)
        val tvOutagesCount = ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tvOutagesCount)
            ?: throw missingView(bindingRoot, R.id.tvOutagesCount)
        val tvWeather = ViewBindings.findChildViewById<SCMTextView>(bindingRoot, R.id.tv_weather)
            ?: throw missingView(bindingRoot, R.id.tv_weather)
        val txtMapArrow = ViewBindings.findChildViewById<IconTextView>(bindingRoot, R.id.txtMapArrow)
            ?: throw missingView(bindingRoot, R.id.txtMapArrow)
        val txtWeatherArrow = ViewBindings.findChildViewById<IconTextView>(bindingRoot, R.id.txtWeatherArrow)
            ?: throw missingView(bindingRoot, R.id.txtWeatherArrow)
        outageLegendBottomSheetBinding = UsageDemandResponseFragment(
            bindingRoot,
            btnManageOutage,
            btnReportOutage,
            layMapLegend,
            layWeather,
            llOutageCount,
            llOutageLegendBottomSheet,
            chkLoop,
            swipe_Layout,
            rlBottomSheetHeaderLayout,
            swtButtonWeather,
            tvCustomersAffectedCount,
            tvCustomersServedCount,
            tvLastUpdateDate,
            tvManageNotifications,
            tvMapLegend,
            tvOutageStatus,
            tvOutagesCount,
            tvWeather,
            txtMapArrow,
            txtWeatherArrow
        )
        // The map-view-type sheet binding is bound to the same root, so its card must be part of
        // this layout.
        mapViewTypeBottomSheetBinding = HttpRequestImpl.bind(binding.root)
        // With the flag on, the Aeris container replaces the map fragment container. Any previous
        // Aeris view is destroyed before the new one takes its place, and the new one receives
        // onCreate with the saved state, as a MapView requires.
        if (isMapFeatureEnabled()) {
            mapContainer = binding.mapView
            mapContainer?.show()
            binding.map.hide()
            aerisMapView?.onDestroy()
            aerisMapView = mapContainer?.getAerisMapView()
            aerisMapView?.onCreate(savedInstanceState)
            com.lannebex.aeris.tiles.a_2.m
            // The client id and secret come from string resources and are stored in static fields
            // of a_2, so every a_2 instance sees them.
            val clientId = getString(R.string.aerisapi_client_id)
            val clientSecret = getString(R.string.aerisapi_client_secret)
            val defaultOptions = com.lannebex.aeris.tiles.a_2()
            defaultOptions.a = 44.986656F
            defaultOptions.b = -93.25813F
            defaultOptions.c = 7
            defaultOptions.d = 320
            defaultOptions.e = 320
            defaultOptions.j = null
            defaultOptions.k = "current"
            val secondaryOptions = com.lannebex.aeris.tiles.a_2()
            secondaryOptions.a = 44.986656F
            secondaryOptions.b = -93.25813F
            secondaryOptions.c = 7
            secondaryOptions.d = 320
            secondaryOptions.e = 320
            secondaryOptions.j = null
            secondaryOptions.k = "current"
            com.lannebex.aeris.tiles.a_2.p = clientId
            com.lannebex.aeris.tiles.a_2.q = clientSecret

            // Only defaultOptions becomes aerisLayer and goes to the task; setupWeatherLayer later
            // links it to the overlay options.
            aerisLayer = defaultOptions
            // A failure to start the task is logged and printed but does not stop the view from
            // being returned; the map still loads without that task.
            try {
                TileAsyncTask(loginEventHandler, aerisLayer!!).execute(*arrayOfNulls(0))
            } catch (e: Exception) {
                com.braintreepayments.api.k_2.i("AerisLayer", e.message ?: "")
                e.printStackTrace()
            }
        }
        return binding.root
    }

    /**
     * A MapView needs each lifecycle event forwarded to it; this and onPause assume the flag path
     * created aerisMapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isMapFeatureEnabled()) {
            aerisMapView!!.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isMapFeatureEnabled()) {
            aerisMapView!!.onPause()
            // Animation is stopped on pause, and onResume restarts it only when the weather switch
            // is on and animateOverlay is set.
            aerisMapView?.stopAnimation()
        }
    }

    /**
     * Each path with the flag on and a view present calls aerisMapView.onResume exactly once. When
     * options and a map exist, the map type is reapplied first. The overlay is redrawn, animated
     * or static, only while the weather switch is checked.
     */
    override fun onResume() {
        super.onResume()
        if (isMapFeatureEnabled() && aerisMapView != null) {
            ensureContext()
            if (weatherOverlayOptions != null && aerisMapView!!.getMap() != null) {
                weatherOverlayOptions!!.b(activity)
                aerisMapView!!.getMap()!!.setMapType(weatherOverlayOptions!!.h)
                aerisMapView!!.onResume()
                if (outageLegendBottomSheetBinding.swtButtonWeather.isChecked) {
                    if (animateOverlay) {
                        val options = weatherOverlayOptions
                        if (options != null) {
                            options.f = 7200
                            options.g = 7200
                            options.d = 1500f
                            options.e = 1000
                            options.c(activity)
                        }
                        aerisMapView?.startAnimation()
                        LoaderUtils.hideLoader()
                        return
                    }
                    aerisMapView?.stopAnimation()
                    applyWeatherOverlay()
                }
                return
            }
            aerisMapView!!.onResume()
        }
    }

    /**
     * With the flag on, the weather switch is set checked before its listener is attached, so that
     * change does not fire weatherSwitchListener. getMapAsync then leads to onMapReady.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isMapFeatureEnabled()) {
            ensureContext()
            outageLegendBottomSheetBinding.swtButtonWeather.isChecked = true
            outageLegendBottomSheetBinding.swtButtonWeather.setOnCheckedChangeListener(weatherSwitchListener)
            outageLegendBottomSheetBinding.llWeatherView.chkLoop.setOnCheckedChangeListener(loopCheckListener)
            val mapView: MapView? = aerisMapView
            if (mapView != null) {
                mapView.getMapAsync(this)
            }
            LoaderUtils.hideLoader()
        }
        binding.mapType.contentDescription = getLocalizedString(R.string.ML_change_map_view_type)
        // A missing argument or a missing key both leave the list null, which selectTab and
        // onMapReady treat as no outages.
        currentOutages =
            if (arguments != null && requireArguments().getParcelable<ItemList>("CURRENT_OUTAGE_DATA") != null) requireArguments().getParcelable("CURRENT_OUTAGE_DATA") else null
        plannedOutages =
            if (arguments != null && requireArguments().getParcelable<OutageItemList>("PLANNED_OUTAGE_DATA") != null) requireArguments().getParcelable("PLANNED_OUTAGE_DATA") else null
        if (FeatureFlags.isEnabled("Outages.CurrentLocation")) {
            binding.iconCurrentLocation.show()
        } else {
            binding.iconCurrentLocation.hide()
        }
        val legendSheet: View = outageLegendBottomSheetBinding.llOutageLegendBottomSheet
        // parseColor throws IllegalArgumentException if the primary color string is not a valid
        // color, and the stroked view's background must be a GradientDrawable, or the cast below
        // throws.
        outageLegendBottomSheetBinding.primaryColorLayout.setBackgroundColor(Color.parseColor(AppUtils2.getPrimaryColorHex()))
        val background = outageLegendBottomSheetBinding.strokedView.background
        (background as GradientDrawable).setStroke(
            AppUtils2.dpToPx(1),
            Color.parseColor(AppUtils2.getPrimaryColorHex())
        )
        val parseColor = Color.parseColor(AppUtils2.getPrimaryColorHex())
        outageLegendBottomSheetBinding.primaryColorText.setTextColor(parseColor)
        bottomSheetBehavior = BottomSheetBehavior.from(legendSheet)
        if (context != null) {
            // Sheet buttons are shown only when their feature flags allow: notifications and
            // weather also require a logged-in session. Codes 0 to 3 route legend, weather, report
            // and manage taps to OutageMenuClickListener, and code 4 routes the weather switch to
            // CheckedChangeListener.
            outageLegendViews = ViewHolder().apply {
                this.reportOutageButton = legendSheet.findViewById(R.id.btnReportOutage)
                this.manageOutageButton = legendSheet.findViewById(R.id.btnManageOutage)
                val tvManageNotifications =
                    legendSheet.findViewById<TextView>(R.id.tvManageNotifications)
                this.weatherLayout = legendSheet.findViewById(R.id.layWeather)
                if (FeatureFlags.isEnabled("Outages.ReportOutages")) {
                    this.reportOutageButton?.show()
                } else {
                    this.reportOutageButton?.hide()
                }
                if (SessionManager.isLoggedIn() && FeatureFlags.isEnabled("Outages.Notifications")) {
                    this.manageOutageButton?.show()
                } else {
                    this.manageOutageButton?.hide()
                }
                if (FeatureFlags.isEnabled("Weather Overlay") && SessionManager.isLoggedIn()) {
                    this.weatherLayout?.show()
                } else {
                    this.weatherLayout?.hide()
                }
                val tvOutageStatus =
                    legendSheet.findViewById<TextView>(R.id.tvOutageStatus)
                this.outageCountLayout = legendSheet.findViewById(R.id.llOutageCount)
                this.outagesCount = legendSheet.findViewById(R.id.tvOutagesCount)
                this.customersAffectedCount = legendSheet.findViewById(R.id.tvCustomersAffectedCount)
                this.lastUpdateDate = legendSheet.findViewById(R.id.tvLastUpdateDate)
                this.customersServedCount = legendSheet.findViewById(R.id.tvCustomersServedCount)
                this.mapLegendLayout = legendSheet.findViewById(R.id.layMapLegend)
                this.weatherSwitch = legendSheet.findViewById<SCMSwitchButton>(R.id.swtButtonWeather)
                val llOutageMapLegend =
                    legendSheet.findViewById<View>(R.id.llOutageMapLegend)
                val llWeatherView = legendSheet.findViewById<View>(R.id.llWeatherView)
                val chkLoop = legendSheet.findViewById<View>(R.id.chkLoop)
                this.outageCountLayout?.show()
                this.mapLegendLayout?.setOnClickListener(OutageMenuClickListener(this, 0))
                this.weatherLayout?.setOnClickListener(OutageMenuClickListener(this, 1))
                this.reportOutageButton?.setOnClickListener(OutageMenuClickListener(this, 2))
                this.manageOutageButton?.setOnClickListener(OutageMenuClickListener(this, 3))
                this.weatherSwitch?.setOnCheckedChangeListener(CheckedChangeListener(this, 4))
            }
        }
        mapTypeSheet = android.support.v4.media.MapTypeSheetBinding(mapViewTypeBottomSheetBinding.cvMapViewType)
        // The holder's screen listeners all point at this fragment, which implements the legend,
        // weather, report and notification screens.
        outageLegendViews?.apply {
            this.legendListener = this@OutageMapFragment
            this.weatherListener = this@OutageMapFragment
            this.reportOutageListener = this@OutageMapFragment
            this.notificationListener = this@OutageMapFragment
        }
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        // The status line is set before any outage data is drawn, so a logged-in user sees the
        // no-outage text until updateOutageSummary reruns it.
        updateLegendStatus()
        if (!isMapFeatureEnabled()) {
            loadMapFragment()
        }
        setupMapTypeSheet()
        // Code 0 handles the map-type button and code 1 the current-location button.
        binding.mapType.setOnClickListener(OutageClickListener3(this, 0))
        binding.iconCurrentLocation.setOnClickListener(OutageClickListener3(this, 1))
    }

    /**
     * Handles a single marker tap the same way onClusters handles a cluster tap, but with a
     * one-element list and isClusterClick false. It returns true for every input, including null.
     */
    override fun matches(outageData: MarkerItem?): Boolean {
        val data = outageData as OutageData?
        if (data != null) {
            val zoom = googleMap?.cameraPosition?.zoom
            val isDefaultZoom = zoom != null && zoom == OutageMapConfig.DEFAULT_ZOOM

            val list = arrayListOf<OutageData>()
            list.add(data)
            PreferenceHelper.setString("OUTAGE_DETAIL_DATA", null)
            PreferenceHelper.setString("OUTAGE_DETAIL_DATA", Gson().toJson(list))
            trackAnalytics("Click_OutagePinsOutageMap_ShowingOutageDetails", "OUT_01_01_09")
            val navigator = getNavigator()
            if (navigator != null) {
                val position = data.getPosition()
                val bundle = Bundle()
                OutageDetailFragment.isClusterClick = false
                OutageDetailFragment.selectedPosition = position
                OutageDetailFragment.isDefaultZoom = isDefaultZoom
                navigator.showModule(bundle, "OUTAGE_DETAIL")
            }
        }
        return true
    }

    override fun getMapConfig(): DimensionSpec {
        return clusterManager2
    }

    /**
     * Returns false while mapTypeSheet is still null, before onViewCreated.
     */
    override fun onBackPressed(): Boolean {
        return mapTypeSheet?.e() ?: false
    }

    /**
     * Applies the chosen map type at once. Ordinals 0 and 3 are logged as terrain and 1 as
     * satellite; any other ordinal logs nothing.
     */
    override fun onResult(mapType: MapType) {
        this.mapType = mapType
        updateMapType()
        when (mapType.ordinal) {
            0, 3 -> trackAnalytics("Click_Map_Terrain", "OUT_01_01_16")
            1 -> trackAnalytics("Click_Map_Sattelite", "OUT_01_01_17")
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
