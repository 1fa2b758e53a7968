/*
 * Shows one charging station on a map screen with its details and its connectors. onCreateView
 * inflates the layout and builds the binding, throwing if any required view is absent.
 * onViewCreated reads the station list and location from the arguments, then fills the text views,
 * the pager arrows and the connector list from the first station. setupMap, called through the map
 * base class, centers the camera on the stored location and adds a marker. The binding lives from
 * onCreateView to onDestroyView, and stations must hold at least one station before anything reads
 * its first element.
 */
package electricvehicle

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.WrapContentViewPager
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import app.ui.BaseMapFragment
import app.ui.ToolbarConfig
import connectors.ConnectorDetail
import app.service.ChargingStationModuleData
import app.service.ConnectorTypesAdapterDelegate
import app.cache.sync.LabelHelper
import app.layout.ChargingStationDetailBinding
import payment.location.DimensionSpec
import numbers.DecimalFormatter
import app.ui.util.hide
import app.ui.util.show
import androidx.viewbinding.ViewBindings

/**
 * The arguments must carry the keys defined in the companion object; ChargingStationListFragment
 * fills all three.
 */
class ChargingStationDetailFragment : BaseMapFragment<ChargingStationUpdated>() {

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()

    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return createToolbarWithBack(
            this, getLocalizedString(R.string.ML_ChargingStations)
        )
    }

    /**
     * Camera target and marker position, read from KEY_ICON_POSITION in onViewCreated; while it is
     * null, setupMap neither moves the camera nor adds a marker.
     */
    var location: LatLng? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! below throws
     * outside that window.
     */
    private var binding: ChargingStationDetailBinding? = null

    /**
     * The binding and stations under the names the pager and directions buttons use.
     */
    val detailBinding: ChargingStationDetailBinding? get() = binding
    /**
     * The getter reads stations on each call, so after onViewCreated replaces the list, callers
     * see the new one.
     */
    val chargingStations: ArrayList<ChargingStationUpdated> get() = stations
    /**
     * Empty until onViewCreated replaces it from the arguments; every stations[0] read throws
     * IndexOutOfBoundsException while the list is empty.
     */
    var stations: ArrayList<ChargingStationUpdated> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.charging_station_detail_fragment, container, false)
        // Id of the required view that is looked up next, reported if it is missing
        var missingId = R.id.actionNext
        // Each lookup sets missingId first, and return@run leaves the block at the first view that
        // is not found, so the throw below names that view; only when every view is found does the
        // block build the binding and return the root.
        run {
            val actionNext =
                ViewBindings.findChildViewById<View>(view, R.id.actionNext) as IconTextView? ?: return@run
            missingId = R.id.actionPrevious
            val actionPrevious =
                ViewBindings.findChildViewById<View>(view, R.id.actionPrevious) as IconTextView? ?: return@run
            missingId = R.id.btnGetDirections
            val btnGetDirections =
                ViewBindings.findChildViewById<View>(view, R.id.btnGetDirections) as LinearLayout? ?: return@run
            missingId = R.id.connector_ll
            val connectorLl =
                ViewBindings.findChildViewById<View>(view, R.id.connector_ll) as LinearLayout? ?: return@run
            missingId = R.id.llEVDetail
            val llEVDetail =
                ViewBindings.findChildViewById<View>(view, R.id.llEVDetail) as LinearLayout? ?: return@run
            missingId = R.id.llPageController
            val llPageController =
                ViewBindings.findChildViewById<View>(view, R.id.llPageController) as RelativeLayout? ?: return@run
            missingId = R.id.llSlots
            val llSlots =
                ViewBindings.findChildViewById<View>(view, R.id.llSlots) as LinearLayout? ?: return@run
            missingId = R.id.llViewPager
            val llViewPager =
                ViewBindings.findChildViewById<View>(view, R.id.llViewPager) as LinearLayout? ?: return@run
            missingId = R.id.map
            val map =
                ViewBindings.findChildViewById<View>(view, R.id.map) as FragmentContainerView? ?: return@run
            missingId = R.id.rcvConnectorTypes
            val rcvConnectorTypes =
                ViewBindings.findChildViewById<View>(view, R.id.rcvConnectorTypes) as RecyclerView? ?: return@run
            missingId = R.id.tvAddress
            val tvAddress =
                ViewBindings.findChildViewById<View>(view, R.id.tvAddress) as SCMTextView? ?: return@run
            missingId = R.id.tvAvailableCount
            val tvAvailableCount =
                ViewBindings.findChildViewById<View>(view, R.id.tvAvailableCount) as SCMTextView? ?: return@run
            missingId = R.id.tvChargePrice
            val tvChargePrice =
                ViewBindings.findChildViewById<View>(view, R.id.tvChargePrice) as SCMTextView? ?: return@run
            missingId = R.id.tvCost
            val tvCost =
                ViewBindings.findChildViewById<View>(view, R.id.tvCost) as SCMTextView? ?: return@run
            missingId = R.id.tvDrive
            val tvDrive =
                ViewBindings.findChildViewById<View>(view, R.id.tvDrive) as SCMTextView? ?: return@run
            missingId = R.id.tvGetDirections
            // Checked only to confirm the view exists; the binding takes no tvGetDirections.
            ViewBindings.findChildViewById<View>(view, R.id.tvGetDirections) as SCMTextView? ?: return@run
            missingId = R.id.tvHours
            val tvHours =
                ViewBindings.findChildViewById<View>(view, R.id.tvHours) as SCMTextView? ?: return@run
            missingId = R.id.tvLabel
            val tvLabel =
                ViewBindings.findChildViewById<View>(view, R.id.tvLabel) as SCMTextView? ?: return@run
            missingId = R.id.tvTitle
            val tvTitle =
                ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as SCMTextView? ?: return@run
            missingId = R.id.tvTitleOCM
            val tvTitleOCM =
                ViewBindings.findChildViewById<View>(view, R.id.tvTitleOCM) as SCMTextView? ?: return@run
            missingId = R.id.vpEVDetail
            val vpEVDetail =
                ViewBindings.findChildViewById<View>(view, R.id.vpEVDetail) as WrapContentViewPager? ?: return@run
            // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
            val root = view as CoordinatorLayout
            binding = ChargingStationDetailBinding(
                root,
                actionNext, actionPrevious, btnGetDirections, connectorLl, llEVDetail,
                llPageController, llSlots, llViewPager, map, rcvConnectorTypes,
                tvAddress, tvAvailableCount, tvChargePrice, tvCost, tvDrive,
                tvHours, tvLabel, tvTitle, tvTitleOCM, vpEVDetail
            )
            return root
        }
        // Reached only when a lookup returned null, with missingId still holding that view's id.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * getMapConfig returns this field unchanged, so reassigning it changes what the base class
     * receives on its next call.
     */
    var state = DimensionSpec(2)

    override fun getMapConfig(): DimensionSpec {
        return state
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed views; any later use of the binding needs a
        // new onCreateView first.
        binding = null
    }

    /**
     * The camera move and the marker both need location and googleMap. The marker icon also reads
     * stations[0], so this must run after onViewCreated has stored a non-empty list.
     */
    override fun setupMap() {
        location?.let {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(it, 15f))
        }

        //Add Marker To Map
        if (null != location && null != googleMap) {
            val markerOptions = MarkerOptions()//Initialize Marker Options
            markerOptions.icon(BitmapDescriptorFactory.fromResource(f3_2.d(stations[0])))
            // The !! holds because the enclosing check found location non-null.
            markerOptions.position(location!!)//Set Position
            googleMap?.addMarker(markerOptions)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The LatLng that the list fragment builds from the tapped station's latitude and
        // longitude.
        location = arguments?.getParcelable(KEY_ICON_POSITION)
        arguments?.getBoolean(KEY_IS_FOR_CLUSTER_DETAIL)

        // This cast does not allow null, so a missing KEY_CHARGING_STATIONS argument throws here,
        // before any view is filled.
        stations = arguments?.getSerializable(KEY_CHARGING_STATIONS) as ArrayList<ChargingStationUpdated>

        var driveMiles: String? = null
        val driveMilesText = stations[0].distance
        if (driveMilesText != null) {
            val driveMilesNumber: Double = (driveMilesText).toDouble()
            driveMiles = DecimalFormatter.format(2, driveMilesNumber)
        }

        binding!!.tvAvailableCount.text = "0".toString()
        var address = stations[0].streetAddress
        binding!!.tvTitle.text = stations[0].stationName
        binding!!.tvTitleOCM.text = "(OCM $id)"
        // The address joins street, city, state and zip with ", " and skips parts that are empty
        // or null; a station with all four set gives, for example, 12 Main St, Springfield, IL,
        // 62701.
        if (address == "" || address == null) address = ""
        if (stations[0].city != "" && stations[0].city != null) address =
            "$address, ${stations[0].city}"
        if (stations[0].state != "" && stations[0].state != null) address =
            "$address, ${stations[0].state}"
        if (stations[0].zip != "" && stations[0].zip != null) address =
            "$address, ${stations[0].zip}"
        binding!!.tvAddress.text = String.format(address)
        // The text is the Drive label, the formatted distance and the Miles label, separated by
        // spaces; a null distance leaves the middle part empty, so the two labels end up two
        // spaces apart.
        binding!!.tvDrive.text =
            "${getLocalizedString(R.string.ML_Drive)} ${driveMiles.orEmpty()} ${LabelHelper.getResourceLabel(
                R.string.ML_Miles
            )}"

        // The OR adds the strike-through flag and keeps any paint flags already set on tvCost.
        binding!!.tvCost.paintFlags = binding!!.tvCost.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // The pager starts on its first page, so only the next arrow shows; the block below may
        // still hide both arrows.
        binding!!.actionPrevious.visibility = View.INVISIBLE
        binding!!.actionNext.show()

        binding!!.apply {
            // With no adapter or an empty one, the whole page controller is hidden. With exactly
            // one page, both arrows are hidden. With more pages, both arrows share
            // connectorClickListener.
            if (vpEVDetail.adapter != null && vpEVDetail.adapter!!.count > 0) {
                val adapter = vpEVDetail.adapter
                if (adapter != null && adapter.count == 1) {
                    actionPrevious.visibility = View.INVISIBLE
                    actionNext.visibility = View.INVISIBLE
                } else {
                    actionNext.setOnClickListener(connectorClickListener)
                    actionPrevious.setOnClickListener(connectorClickListener)
                }
            } else {
                llPageController.hide()
            }

            // The directions button gets its own StationActionListener built with 0, while the
            // arrows share the one built with 1.
            btnGetDirections.setOnClickListener(StationActionListener(this@ChargingStationDetailFragment, 0))
            showGpsDialog()
        }

        binding!!.rcvConnectorTypes.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            val connectorData = ArrayList<ChargingStationModuleData>()
            val station = stations[0]
            // One entry per connector type of the station that has a charger count
            val connectors = ArrayList<ConnectorDetail>()
            // evConnectorTypes is matched as a case-insensitive substring, and one type can add
            // several rows. With types J1772 and CHAdeMO, level2 set to 4 and dcFastCharger set to
            // 2, the list gets J1772 Level 2 and then CHAdeMO DC fast charger, and no CCS or TESLA
            // rows.
            if (station.evConnectorTypes?.contains("J1772", true) == true) {
                if (!station.level1.isNullOrEmpty()) {
                    connectors.add(ConnectorDetail(station, "J1772", station.level1!!, "Level 1"))
                }
            }
            if (station.evConnectorTypes?.contains("J1772", true) == true) {
                if (!station.level2.isNullOrEmpty()) {
                    connectors.add(ConnectorDetail(station, "J1772", station.level2!!, "Level 2"))
                }
            }
            if (station.evConnectorTypes?.contains("CHAdeMO", true) == true) {
                if (!station.dcFastCharger.isNullOrEmpty()) {
                    connectors.add(ConnectorDetail(station, "CHAdeMO", station.dcFastCharger!!, "DC fast charger "))
                }
            }
            // CHAdeMO, CCS and TESLA all use the same dcFastCharger count, so a station that lists
            // all three shows that count in three rows.
            if (station.evConnectorTypes?.contains("CCS", true) == true) {
                if (!station.dcFastCharger.isNullOrEmpty()) {
                    connectors.add(ConnectorDetail(station, "CCS", station.dcFastCharger!!, "DC fast charger "))
                }
            }
            if (station.evConnectorTypes?.contains("TESLA", true) == true) {
                if (!station.dcFastCharger.isNullOrEmpty()) {
                    connectors.add(ConnectorDetail(station, "TESLA", station.dcFastCharger!!, "DC fast charger "))
                }
            }
            if (station.evConnectorTypes?.contains("TESLA", true) == true) {
                if (!station.level1.isNullOrEmpty()) {
                    connectors.add(ConnectorDetail(station, "TESLA", station.level1!!, "Level 1"))
                }
            }
            if (station.evConnectorTypes?.contains("TESLA", true) == true) {
                if (!station.level2.isNullOrEmpty()) {
                    connectors.add(ConnectorDetail(station, "TESLA", station.level2!!, "Level 2"))
                }
            }
            for (connector in connectors) {
                connectorData.add(ChargingStationModuleData(connector))
            }
            val connectorSize = connectorData.size
            // The connector section is hidden when no row qualified, for example when
            // evConnectorTypes is null.
            if (0 == connectorSize) {
                binding!!.connectorLl.hide()
            } else {
                binding!!.connectorLl.show()
            }
            // Each ConnectorDetail, wrapped in ChargingStationModuleData, is shown through the
            // delegate registered under view type 3.
            this.adapter = MixedItemAdapter(
                connectorData, ViewTypeRegistry().apply {
                    this.register(
                        3, ConnectorTypesAdapterDelegate(this@ChargingStationDetailFragment.requireContext())
                    )
                })
        }
    }

    // Shared by the pager's next and previous buttons
    private val connectorClickListener: StationActionListener = StationActionListener(this, 1)


    /**
     * Argument keys shared with ChargingStationListFragment, which sets the station list, the icon
     * position and the cluster flag when it opens this screen.
     */
    companion object {
        const val KEY_ICON_POSITION = "com.pelnelio.scm.KEY_ICON_POSITION"
        const val KEY_IS_FOR_CLUSTER_DETAIL = "com.pelnelio.scm.KEY_IS_FOR_CLUSTER_DETAIL"
        const val KEY_CHARGING_STATIONS = "com.pelnelio.scm.KEY_CHARGING_STATIONS"
        const val REQUEST_CODE = 101
    }

}
