/*
 * Shows payment locations on a Google map as clustered markers and opens a detail screen when one
 * is picked. onViewCreated reads the locations from the fragment arguments, builds option items,
 * wires three header views and loads the map. Once the map is ready, setupMap plots the locations
 * again, installs the marker click listener and caps zoom at 15. Tapping a marker restores the
 * previous selection's payment pin, highlights the new marker, centres on it and launches the
 * detail module. Map type changes arrive through onResult, and back presses go to the map type
 * sheet helper first.
 */
package payment.location

import account.edit.ResultListener
import app.billing.BundleUtils
import app.billing.PaymentLocation
import app.chooser.OptionItem2
import app.ui.BaseMapFragment
import app.ui.MapType
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.ui.util.hideKeyboardFromActivity
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import navigation.BackPressHandler
import http.HttpRequestImpl
import http.ViewBindingHolder
import map.ClusterCallback
import map.ItemFilter
import map.Cluster
import com.google.android.gms.maps.GoogleMap
import map.MarkerItem

class PaymentLocationMapFragment : BaseMapFragment<PaymentLocation>(), ClusterCallback, ItemFilter, ResultListener, BackPressHandler, GoogleMap.OnMarkerClickListener {
    /**
     * Filled in onViewCreated with one OptionItem2 per location, using paylocationId as the id and
     * locationName as the title.
     */
    val markerItems = ArrayList<OptionItem2>()

    val mapCallback = DimensionSpec(0)

    /**
     * The marker currently shown with the highlight icon; onMarkerClick resets it to the payment
     * pin before highlighting another.
     */
    var selectedMarker: Marker? = null

    /**
     * Null or empty input does nothing. Every location becomes a cluster item, but only the first
     * 50 positions shape the camera bounds. For example, 120 locations give 120 cluster items and
     * bounds from indices 0 to 49. A single location zooms to level 15 on that point instead.
     */
    fun showLocations(locations: ArrayList<PaymentLocation>?) {
        if (locations.isNullOrEmpty().not() && locations!!.size > 0) {
            val theBuilder = LatLngBounds.Builder()
            for (i in locations.indices) {
                // Only the first 50 locations are used for the camera bounds
                if (i < 50) {
                    theBuilder.include(locations[i].position())
                }
                addClusterItem(locations[i])
            }

            if (locations.size > 1) {
                zoomToBounds(theBuilder, false)
                refreshClusters()
            } else {
                val latLng = locations.first().position()
                // While googleMap is still null, the single-location camera move is skipped.
                googleMap?.let {
                    it.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                }
            }
        }
    }

    var paymentLocations: ArrayList<PaymentLocation>? = null

    override fun getToolbarConfig(): ToolbarConfig? =
         null

    /**
     * Runs after the map has loaded (see initViews) and repeats showLocations now that googleMap
     * can be set. It also turns on snippets in the cluster renderer and checks location
     * permissions.
     */
    override fun setupMap() {
        showLocations(paymentLocations)
        googleMap?.setOnMarkerClickListener(this@PaymentLocationMapFragment)
        googleMap?.setMaxZoomPreference(15f)
        clusterRenderer?.showSnippet = true
        refreshClusters()
        checkLocationPermissions()
    }

    override fun onClusters(cluster: Cluster?) {

    }

    fun b() {

    }

    /**
     * Each item is resolved from the marker tag first, falling back to the cluster lookup. A click
     * on anything that is not a PaymentLocation changes nothing, but true is still returned, so
     * the map's default marker handling never runs.
     */
    override fun onMarkerClick(newMarker: Marker): Boolean {
        val markerItem = newMarker.tag ?: getClusterItem(newMarker)
        if (markerItem is PaymentLocation) {
            activity?.let { hideKeyboardFromActivity(it) }
            // Handle marker click...
            if (selectedMarker != null) {
                // If the renderer is null or the old item is not a PaymentLocation, the old marker
                // keeps its highlight icon.
                val oldItem = selectedMarker!!.tag ?: getClusterItem(selectedMarker!!)
                if (oldItem is PaymentLocation) {
                    val markerIcon =
                            clusterRenderer?.createIconBitmap(R.drawable.ic_payment_location_pin, oldItem.snippet())
                    if (markerIcon != null) {
                        selectedMarker!!.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                    }
                }
            }
            // The highlight uses ic_location_pin, while unselected markers use
            // ic_payment_location_pin, each drawn with the item's snippet.
            val newItem = newMarker.tag ?: getClusterItem(newMarker)
            if (newItem is PaymentLocation) {
                val markerIcon = clusterRenderer?.createIconBitmap(R.drawable.ic_location_pin, newItem.snippet())
                if (markerIcon != null) {
                    newMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                }
            }
            // Stored even if no icon could be built, so the next click will try to reset this
            // marker.
            selectedMarker = newMarker

            // Zoom 15 equals the maximum zoom set in setupMap.
            val position = newMarker.position
            googleMap?.let { map ->
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))
            }

            navigateToPaymentLocationDetail(markerItem)
        }
        return true
    }

    private fun navigateToPaymentLocationDetail(markerItem: PaymentLocation?) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        requireContext().let {
            UiHelper.launchModule(
                    it, "PAYMENT_LOCATION_DETAIL", Bundle().apply {
                putParcelable(
                        "EXTRA_PAYMENT_LOCATION",
                        markerItem,
                )
            })
        }
    }

    fun i() {

    }

    /**
     * Loads the map held under R.id.map, which then runs setupMap, and shows the chosen map type.
     */
    fun initViews() {
        loadMapFragment()
        setupMapTypeSheet()
    }


    lateinit var binding: ViewBindingHolder;
    lateinit var mapViewTypeSheetBinding: HttpRequestImpl;

    var mapViewTypeHelper: MapTypeSheetBinding? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the XML root's layout params are not resolved against a
        // container.
        val root: View = inflater.inflate(R.layout.payment_location_map_fragment, null, false);
        // Each required child is looked up first. A missing one throws a NullPointerException
        // naming its resource before any binding is built.
        val iconCurrentLocation: IconTextView? =
                ViewBindings.findChildViewById(root, R.id.iconCurrentLocation);
        if (iconCurrentLocation == null) {
            val missingId: String =
                    root.getResources().getResourceName(R.id.iconCurrentLocation);
            throw NullPointerException("Missing required view with ID: ".plus(missingId));
        }
        val iconInformation: IconTextView? = ViewBindings.findChildViewById(root, R.id.iconInformation);
        if (iconInformation == null) {
            val missingId: String =
                    root.getResources().getResourceName(R.id.iconInformation);
            throw NullPointerException("Missing required view with ID: ".plus(missingId));
        }
        val llSearchView: LinearLayout? = ViewBindings.findChildViewById(root, R.id.llSearchView);
        if (llSearchView == null) {
            val missingId: String =
                    root.getResources().getResourceName(R.id.llSearchView);
            throw NullPointerException("Missing required view with ID: ".plus(missingId));
        }
        val paymentLocationListIcon: IconTextView? =
                ViewBindings.findChildViewById(root, R.id.paymentLocationListIcon);
        if (paymentLocationListIcon == null) {
            val missingId: String =
                    root.getResources().getResourceName(R.id.paymentLocationListIcon);
            throw NullPointerException("Missing required view with ID: ".plus(missingId));
        }

        // The root must be a CoordinatorLayout; any other root type throws ClassCastException
        // here.
        binding = ViewBindingHolder(
                root as CoordinatorLayout,
                iconCurrentLocation,
                iconInformation,
                llSearchView,
                paymentLocationListIcon,
                21
        )
        // Bound against the same root view as binding.
        mapViewTypeSheetBinding = HttpRequestImpl.bind(binding.root as CoordinatorLayout)
        return binding.root as View
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // From API 33 the untyped getParcelableArrayList is deprecated, so reading goes through
        // BundleUtils; older versions use the untyped call. With no arguments, both branches leave
        // paymentLocations null.
        if (Build.VERSION.SDK_INT >= 33) {
            paymentLocations = this.arguments?.let {
                BundleUtils.getPaymentLocations(it)
            }
        } else {
            paymentLocations = this.arguments?.getParcelableArrayList("EXTRA_PAYMENT_LOCATION");
        }
        (binding.headers as View).background = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.border_rectangle_black_white
        )
        // Until this runs, onBackPressed returns false.
        mapViewTypeHelper = MapTypeSheetBinding(mapViewTypeSheetBinding.cvMapViewType)
        initViews()
        initMapHelper()
        // Locations are plotted here and again in setupMap once the map is ready.
        showLocations(paymentLocations)
        // Each OptionItem2 takes the location's toString() as its subtitle.
        if (paymentLocations != null) {
            for (paymentItem in paymentLocations!!) {
                val optionItem = OptionItem2(
                        optionId = paymentItem.paylocationId.toString(),
                        title = paymentItem.locationName,
                        subtitle = paymentItem.toString()
                )
                markerItems.add(optionItem)
            }
        }
        // The three header views share one listener class and differ only in the integer argument
        // 0, 1 or 2.
        with(binding.correlationId as View) {
            setOnClickListener(PaymentLocationClickListener2(this@PaymentLocationMapFragment, 0))
        }
        with(binding.payload as View) {
            setOnClickListener(PaymentLocationClickListener2(this@PaymentLocationMapFragment, 1))
        }
        with(binding.headers as View) {
            setOnClickListener(PaymentLocationClickListener2(this@PaymentLocationMapFragment, 2))
        }
    }

    /**
     * The chosen map type is stored first, because updateMapType applies the stored value.
     */
    override fun onResult(mapType: MapType) {
        this.mapType = mapType
        updateMapType()
    }

    /**
     * Pans without changing zoom, unlike a marker click, which zooms to 15.
     */
    override fun onLocationSelected(latlng: LatLng) {
        googleMap?.let {
            val cameraUpdate = CameraUpdateFactory.newLatLng(latlng)
            it.animateCamera(cameraUpdate)
        }
    }

    /**
     * A non-null item is cast to PaymentLocation, so any other MarkerItem type throws
     * ClassCastException. With no fragmentCommListener nothing opens. True is returned for every
     * input, including null.
     */
    override fun matches(markerItem: MarkerItem?): Boolean {

        markerItem?.let {
            val moduleHost = this.fragmentCommListener
            if (moduleHost != null) {
                val extraBundle = Bundle()
                extraBundle.putParcelable(
                    "EXTRA_PAYMENT_LOCATION",
                    markerItem as PaymentLocation
                )
                moduleHost.showModule(
                    extraBundle,
                    "PAYMENT_LOCATION_DETAIL"
                )
            }
        }
        return true
    }

    override fun getMapConfig(): DimensionSpec {
        return mapCallback
    }

    /**
     * When the map type sheet helper exists, its e() result decides whether the back press is
     * consumed; otherwise false leaves it to the host.
     */
    override fun onBackPressed(): Boolean {
        mapViewTypeHelper?.let {
            return it.e()
        }
        return false
    }
}
