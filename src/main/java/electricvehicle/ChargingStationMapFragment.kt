/*
 * A map fragment draws charging stations as clustered markers on the GoogleMap that
 * BaseMapFragment supplies. onCreateView must run before onViewCreated: it builds the binding and
 * mapViewTypeBinding, which onViewCreated then reads along with the stations argument. setupMap
 * registers this fragment for the map callbacks, centres on the parent's static coordinates and
 * draws. After onMapLoading, the next camera idle at an unchanged zoom writes the camera target
 * into those static coordinates and has the parent fetch stations again. Tapping a cluster opens
 * the detail module and zooms in; tapping a single marker launches the detail activity.
 */
package electricvehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import app.ui.BaseMapFragment
import app.ui.BaseFragment
import app.ui.MapType
import app.ui.ToolbarConfig
import app.ui.ViewClickListener
import app.callbacks3.OnMapCameraIdleListener
import app.callbacks3.ResultCallback
import app.cache.sync.LabelHelper
import app.efficiency.report.IntentFactory
import app.electricvehicle.ElectricVehicleViewModel
import android.support.v4.media.MapTypeSheetBinding
import app.maps2.MapCameraListener
import app.maps2.MapLoadingListener
import app.maps2.MapStyleListener
import app.maps2.MapTypeVisibilityListener
import overlay.OverlayUtils
import androidx.lifecycle.ViewModelProvider
import account.edit.ResultListener
import navigation.BackPressHandler
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import com.pelnelio.scm.module.electric_vehicle.view.ChargingStationDetailActivity
import http.HttpRequestImpl
import http.ViewBindingHolder
import payment.location.DimensionSpec
import map.Cluster
import map.ClusterCallback
import map.ItemFilter
import map.MarkerItem

class ChargingStationMapFragment : BaseMapFragment<ChargingStationUpdated>(),ResultCallback, ClusterCallback, ItemFilter,
    MapStyleListener, MapCameraListener, MapTypeVisibilityListener, MapLoadingListener,ResultListener, BackPressHandler {
    /**
     * Created in onCreateView and nulled in onDestroyView. Any binding!! outside that span throws.
     */
    private var binding: ViewBindingHolder? = null
    /**
     * Null until the first onCameraIdle. The first idle therefore compares null with the current
     * zoom and does not reload, unless mapController is also null.
     */
    private var lastZoomLevel : Float? = null
    /**
     * This is lateinit. Reading it in onViewCreated before onCreateView has bound it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapViewTypeBinding : HttpRequestImpl
    var mapViewTypeController: MapTypeSheetBinding? = null
    // 1 while the camera is moving, 2 once it is idle
    private var mapState = 3
    /**
     * Filled from the arguments in onViewCreated. onItemsLoaded draws the list it is given without
     * storing it, so refreshMap and camera idles redraw this list.
     */
    private var chargingStations = arrayListOf<ChargingStationUpdated>()
    /**
     * Stays 0.0 until a reload at an idle camera, and falls back to 0.0 when the camera has no
     * target.
     */
    private var lastLatitude = 0.0
    private var lastLongitude = 0.0
    private val clusterManager3 = DimensionSpec(3)
    private  var mapController: GoogleMap? = null
    companion object {
        const val INITIAL_STATE = 0
    }


    override fun getMapConfig() = clusterManager3


    /**
     * googleMap comes from the base class. This fragment becomes its load, move, idle and
     * my-location-button listener before drawing.
     */
    override fun setupMap() {
        mapController = googleMap
        mapController?.setOnMapLoadedCallback(this)
        mapController?.setOnCameraMoveListener(this)
        mapController?.setOnCameraIdleListener(this)
        mapController?.setOnMyLocationButtonClickListener(this)
        val loc = LatLng(ChargingStationsFragment.latitude, ChargingStationsFragment.longitude)
        // The camera animates to zoom 15 on the coordinates that the last reload stored on
        // ChargingStationsFragment. If stations are then drawn, showStations ends with
        // stopAnimation, which halts this animation.
        googleMap?.animateCamera(OverlayUtils.cameraUpdate(loc, 15f))
        clearClusters()
        verifyClusterRenderer()
        if (isFirstLoad && chargingStations.isNotEmpty()) {
            showStations(chargingStations)
        }
    }
    /**
     * One pass over the stations adds each position to the bounds and each station to the
     * clusters. The camera is then fitted to those bounds and the clusters are redrawn. A null
     * list draws nothing, but any running camera animation is still stopped.
     */
    fun showStations(chargingStations: ArrayList<ChargingStationUpdated>?) {
        chargingStations?.let { stations ->
            val builder = LatLngBounds.Builder()
            stations.forEachIndexed { _,it ->
                builder.include(it.position)
                addClusterItem(it)
            }
            moveCamera(builder, false)
            refreshClusters()
        }
        googleMap?.stopAnimation()
    }

    /**
     * The old clusters are always cleared. The new list is drawn only while isFirstLoad is true
     * and the list is non-null. The cast to ArrayList of ChargingStationUpdated is unchecked.
     */
    override fun onItemsLoaded(locations: ArrayList<*>?) {
        clearClusters()
        verifyClusterRenderer()
        if (isFirstLoad && locations != null) {
            showStations(locations as ArrayList<ChargingStationUpdated>)
        }
    }

    override fun onMapLoading() {
        // Arms onCameraIdle, which acts only while mapState is 1.
        mapState = 1
    }

    /**
     * Trace: onMapLoading sets mapState to 1. If the camera then settles at zoom 15 and the last
     * recorded zoom was 15, the clusters are redrawn and the parent refetches. mapState then
     * becomes 2, so later pans do nothing until onMapLoading runs again. If the zoom went from 15
     * to 16, nothing reloads but 16 is recorded.
     */
    override fun onCameraIdle() {
        if (mapState == 1) {
            // Reload the stations only when the camera was moved without changing the zoom
            if (lastZoomLevel == mapController?.cameraPosition?.zoom ) {
                clearClusters()
                verifyClusterRenderer()
                if (isFirstLoad && chargingStations.isNotEmpty()) {
                    showStations(chargingStations)
                }
                lastLatitude = mapController?.cameraPosition?.target?.latitude?:0.0
                lastLongitude = mapController?.cameraPosition?.target?.longitude?:0.0


                (parentFragment as? OnMapCameraIdleListener)?.let {listener ->
                    (listener as ChargingStationsFragment).apply {
                        // These fields live on ChargingStationsFragment's companion, so the next
                        // setupMap centres on them.
                        ChargingStationsFragment.latitude = lastLatitude
                        ChargingStationsFragment.longitude = lastLongitude
                        fetchChargingStations()
                    }
                }
            }
        }
        // Every idle disarms the reload and records the zoom for the next comparison, whether or
        // not a reload happened.
        mapState = 2
        lastZoomLevel = mapController?.cameraPosition?.zoom
    }

    /**
     * A toolbar with a back button is built only when this fragment stands alone. Its title is
     * read from the arguments under the key that LabelHelper returns, and is empty when missing.
     * Embedded under a parent, it returns null.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (parentFragment == null) {
            BaseFragment.createToolbarWithBack(
                this,
                arguments?.getString(
                    LabelHelper.getLabel(R.string.ML_ChargingStations), ""
                ).orEmpty()
            )
        } else {
            null
        }
    }

    /**
     * The cluster's items are copied into a MarkerItem list and passed, with the cluster position
     * and a true flag, to the detail module. The camera then zooms one step from the current
     * level, for example 12 to 13, or from 15 to 16 when there is no map or camera position.
     */
    override fun onClusters(clusterItems: Cluster?) {
        clusterItems?.let { clusters ->
            val itemList = ArrayList<MarkerItem>()
            itemList.addAll(clusters.items() as Collection<MarkerItem>)
            val loc = clusters.position()
            fragmentCommListener?.showModule(
                IntentFactory.createBundle(
                    loc,
                    itemList, true
                ), "EV_CHARGING_STATION_DETAIL"
            )

            val currentZoom = googleMap?.let {
                it.cameraPosition?.zoom ?: 15f
            } ?: 15f

            googleMap?.animateCamera(OverlayUtils.cameraUpdate(loc, currentZoom + 1))
        }
    }

    override fun onMapStyleLoaded() {
    }

    override fun initViewModel() {
        // The view model is scoped to this fragment.
        ViewModelProvider(this)[ElectricVehicleViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each of the four required views is looked up. A missing one throws NullPointerException
        // naming its resource. They are then wrapped, with the value 12, in a ViewBindingHolder.
        val rootView =
            inflater.inflate(R.layout.charging_station_map_fragment, container, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val iconCurrentLocation: IconTextView =
            rootView.findViewById(R.id.iconCurrentLocation) ?: throw missingView(R.id.iconCurrentLocation)
        val iconInformation: IconTextView =
            rootView.findViewById(R.id.iconInformation) ?: throw missingView(R.id.iconInformation)
        val iconQuestionMark: IconTextView =
            rootView.findViewById(R.id.iconQuestionMark) ?: throw missingView(R.id.iconQuestionMark)
        val map: FragmentContainerView =
            rootView.findViewById(R.id.map) ?: throw missingView(R.id.map)
        binding = ViewBindingHolder(
            rootView as CoordinatorLayout,
            iconCurrentLocation,
            iconInformation,
            iconQuestionMark,
            map,
            12
        )
        // Bound here on the same root because onViewCreated reads its responseBody to build the
        // map-type sheet.
        mapViewTypeBinding = HttpRequestImpl.bind(binding!!.root as CoordinatorLayout)
        val bindingActual: ViewBindingHolder = binding!!

        rootView.apply {

            return bindingActual.root as View
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The map is redrawn from chargingStations on every resume.
        refreshMap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stations must be in the arguments as a serializable ArrayList. The non-null cast
        // throws when the argument is missing.
        chargingStations = arguments?.getSerializable("com.pelnelio.scm.STATIONS_DATA")
                as ArrayList<ChargingStationUpdated>
        // The map-type sheet is built over the CardView that the binding from onCreateView
        // exposes.
        mapViewTypeController = MapTypeSheetBinding(mapViewTypeBinding.responseBody as CardView)
        showGpsDialog()
        initMapHelper()
        val bindingActual: ViewBindingHolder = binding!!
        (bindingActual.correlationId as IconTextView).apply {
            setOnClickListener(
                FragmentClickListener(
                    this@ChargingStationMapFragment,
                    0
                )
            )
            contentDescription = "Select Map View"
        }
        (bindingActual.uri as IconTextView).setOnClickListener(
            ViewClickListener(
                12
            )
        )
        (bindingActual.payload as IconTextView).setOnClickListener(
            FragmentClickListener(this@ChargingStationMapFragment, 1)
        )


    }


    /**
     * A single-marker tap opens the detail activity with a one-item list and a false flag, where
     * the cluster path passes true. It always returns false, and a null item returns false without
     * launching.
     */
    override fun matches(clusterItem: MarkerItem?): Boolean {
        return (clusterItem as ChargingStationUpdated?)?.let { item ->
            val list =  arrayListOf<ChargingStationUpdated>()
            list.add(item)
            startActivity(
                ChargingStationDetailActivity.newIntent(
                    requireActivity(),
                    "EV_CHARGING_STATION_DETAIL",
                    IntentFactory.createBundle(
                        item.position,
                        list, false
                    )
                )
            )
            false
        } ?: false
    }



    override fun onResult(mapType: MapType) {
        // The map type is stored before updateMapType applies it.
        this.mapType = mapType
        updateMapType()
    }

    /**
     * False when the sheet controller has not been created yet.
     */
    override fun isMapTypeVisible(): Boolean = mapViewTypeController?.isExpanded()==true

    /**
     * Redraws the stations held, as after a camera move.
     */
    fun refreshMap() {
        // The same guard as onCameraIdle: nothing is drawn unless isFirstLoad is true and stations
        // are held.
        clearClusters()
        verifyClusterRenderer()
        if (isFirstLoad && chargingStations.isNotEmpty()) {
            showStations(chargingStations)
        }
    }

    /**
     * An open map type sheet takes the back press and closes.
     */
    override fun onBackPressed(): Boolean = mapViewTypeController?.hide() == true
}
