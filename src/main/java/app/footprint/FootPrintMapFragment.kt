/*
 * Shows a list of footprint locations as clustered markers on a Google map, with a legend sheet, a
 * footprint-type sheet and a map-type sheet around it. onCreateView inflates one layout and builds
 * three binding objects from its root; onViewCreated, which needs those lateinit bindings, reads
 * the location list from the arguments and wires the sheets, icons and click listeners. On first
 * load, setupMap or setFootprintLocations clears the clusters and passes the list to
 * showFootprintLocations, which adds cluster items, fits the camera and fills the legend text.
 * Cluster callbacks then zoom to a tapped cluster's items, and matches opens a detail screen for a
 * single location.
 */
package app.footprint

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import app.alert.MultiHelper
import navigation.BackPressHandler
import app.billing5.AppHelper
import bindings.CalendarBinding
import com.google.android.gms.maps.model.LatLngBounds
import app.cache.sync.LabelHelper
import overlay.OverlayUtils
import app.childfragment.ChildFragmentListener
import app.collections.ListUtils
import androidx.core.content.ContextCompat
import app.layout.FootprintTypeBottomSheetBinding
import app.listener.FragmentGuestUserBinding
import app.location.Location2
import app.mapsetup.MapSetup
import app.resources.ResourceUtils
import account.edit.ResultListener
import animation.AnimationHolder
import app.storage.ViewFinder
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.BaseMapFragment
import app.ui.MapType
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.text.AccountModule
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.footprint.fragments.FootPrintDetailActivity
import http.HttpRequestImpl
import map.Cluster
import map.ClusterCallback
import map.ItemFilter
import map.MarkerItem
import payment.location.DimensionSpec

/**
 * Serves as its own ClusterCallback, ItemFilter, ResultListener and BackPressHandler, so the
 * overrides below are both those hooks and the BaseMapFragment ones.
 */
class FootPrintMapFragment : BaseMapFragment<Location2>(),
    ClusterCallback, ItemFilter, ResultListener, BackPressHandler, ChildFragmentListener {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding : CalendarBinding

    /**
     * Built in onCreateView from the same root as binding; its card later backs
     * footprintTypeSheet.
     */
    lateinit var footprintTypeBottomSheetBinding : FootprintTypeBottomSheetBinding

    /**
     * The same instance is returned by every getMapConfig call.
     */
    val mapHelper = DimensionSpec(1)

    /**
     * Null until onViewCreated, so until then onBackPressed never consumes the press.
     */
    var footprintTypeSheet: AnimationHolder? = null

    /**
     * Wraps the responseBody card of mapViewTypeBottomSheetBinding; its e() result gates the
     * collapse in onBackPressed.
     */
    var mapViewTypeSheet: MapTypeSheetBinding? = null

    lateinit var mapViewTypeBottomSheetBinding: HttpRequestImpl

    /**
     * Stays null when the activity has no legend view, which makes toggleBottomSheet a no-op and
     * skips registering bottomSheetCallback.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    val bottomSheetCallback = AccountModule()

    /**
     * Its data is cast to FragmentGuestUserBinding in showFootprintLocations, so it must only ever
     * be built from that binding type.
     */
    var legendBottomSheet: MultiHelper? = null

    /**
     * The JvmName keeps the generated setter from clashing on the JVM with the explicit
     * setFootprintLocations(ArrayList) below.
     */
    @set:JvmName("assignFootprintLocations")
    var footprintLocations: ArrayList<Location2> = ArrayList()

    fun showFootprintLocations(locations: ArrayList<Location2>) {

        // Skipped until onViewCreated has built the legend. The count is the list size, while [XX]
        // (matched case-insensitively) gets the first location's totalRecords, or "0" when the
        // list is empty or that value is null; e.g. 3 locations whose first has totalRecords 120
        // show "3" and a label containing 120.
        legendBottomSheet?.let {
            (it.data as FragmentGuestUserBinding).tvFootPrintCount.text = locations.size.toString()
            (it.data as FragmentGuestUserBinding).tvFootPrint.text = LabelHelper.getLabel(R.string.ML_Tot_EcoFrndlyBldng)
                .replace("[XX]", ListUtils.firstOrNull(locations)?.totalRecords?.toString() ?: "0", true)
        }


        // The map is cleared even for an empty list, which then leaves a blank map with no camera
        // move or cluster refresh.
        googleMap?.clear()
        if (locations.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            for (i in locations.indices) {
                builder.include(locations[i].getPosition())
                addClusterItem(locations[i])
            }

            // Two or more points are fitted by bounds; a single point would give zero-size bounds,
            // so it is centred at zoom 15 instead.
            if (locations.size > 1) {
                moveCamera(builder, false)
            } else {
                googleMap?.moveCamera(OverlayUtils.newLatLngZoom(ListUtils.first(locations).getPosition(), 15.0f))
            }
            refreshClusters()
        }


    }

    fun setFootprintLocations(footprintLocations: ArrayList<Location2>) {

        // Clusters are cleared and the renderer checked before anything is re-added, on every
        // call.
        clearClusters()

        verifyClusterRenderer()

        // Only the first load uses the incoming list; later calls just clear the clusters and
        // discard it.
        if (isFirstLoad) {
            // Duplicates, as judged by Location2 equality, collapse through the set. The copy is
            // made before the clear below, so passing this.footprintLocations itself still works.
            val list = ListUtils.toList(ListUtils.toMutableSet(footprintLocations))
            this.footprintLocations.clear()
            this.footprintLocations.addAll(list)
            showFootprintLocations(this.footprintLocations)
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return null
    }

    /**
     * With a non-null item, starts FootPrintDetailActivity for that one location; with null,
     * starts nothing. True is returned either way, and a non-null item that is not a Location2
     * makes the cast throw.
     */
    override fun matches(lowerCaseText: MarkerItem?): Boolean {
        val location = lowerCaseText as Location2?
        val selectedLocations = arrayListOf<Location2>()
        selectedLocations.clear()
        location?.let {
            selectedLocations.add(it)
        }

        location?.let {
            startActivity(
                FootPrintDetailActivity.createIntent(
                    requireActivity(),
                    "FOOTPRINT_DETAIL",
                    AppHelper.saveMapLocation(it.getPosition(), selectedLocations)
                )
            )
        }
        return true
    }

    override fun getMapConfig(): DimensionSpec {
        return mapHelper
    }

    override fun onMapLoaded() {
    }

    /**
     * Consumes the press only when the map-type sheet's e() returns true and the footprint-type
     * sheet is expanded, collapsing that sheet; otherwise returns false.
     */
    override fun onBackPressed(): Boolean {
        if (mapViewTypeSheet?.e() == true) {
            footprintTypeSheet?.let {
                val bottomSheetBehavior = (it.bottomSheetBehavior as BottomSheetBehavior<*>)
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    it.collapse()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Expands the legend sheet when it is collapsed, and collapses it otherwise.
     */
    fun toggleBottomSheet() {
        // Any state other than collapsed, such as hidden or dragging, goes to collapsed.
        bottomSheetBehavior?.let {
            it.state = if (it.state == BottomSheetBehavior.STATE_COLLAPSED) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    override fun onMapReady() {

    }

    override fun onResult(mapType: MapType) {
        // The new type is stored first, so updateMapType runs with it already in place.
        this.mapType = mapType;
        updateMapType();
    }

    /**
     * Moves the camera to fit every item in the cluster; each item must be a Location2, or the
     * cast throws.
     */
    override fun onClusters(cluster: Cluster?) {
        cluster?.items()?.let {
            val builder = LatLngBounds.Builder()
            val list = it.map { location ->
                val item = location as Location2
                LatLng(item.latitude, item.longitude)
            }
            for (latLng in list) {
                builder.include(latLng)
            }
            // An empty cluster is skipped, so the bounds builder is never handed over without
            // points.
            if (list.isNotEmpty()) {
                moveCamera(builder, true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without a parent and returned for the fragment to attach. The root must be a
        // CoordinatorLayout, or the cast below throws.
        val inflate = inflater.inflate(R.layout.footprint_map_fragment, null, false)
        val iconCurrentLocation = findRequiredView(inflate, R.id.iconCurrentLocation) as IconTextView
        val iconInformation = findRequiredView(inflate, R.id.iconInformation) as IconTextView
        val iconQuestionMark = findRequiredView(inflate, R.id.iconQuestionMark) as IconTextView
        val iconRefresh = findRequiredView(inflate, R.id.iconRefresh) as IconTextView
        val llIconList = findRequiredView(inflate, R.id.llIconList) as LinearLayout
        val llQuestionMark = findRequiredView(inflate, R.id.llQuestionMark) as LinearLayout
        val llRefresh = findRequiredView(inflate, R.id.llRefresh) as LinearLayout
        val llSearchView = findRequiredView(inflate, R.id.llSearchView) as LinearLayout
        val mapContainer = findRequiredView(inflate, R.id.map) as FragmentContainerView
        val relativeLayout2 = findRequiredView(inflate, R.id.relativeLayout2) as RelativeLayout
        binding = CalendarBinding(
            inflate as CoordinatorLayout, iconCurrentLocation, iconInformation, iconQuestionMark,
            iconRefresh, llIconList, llQuestionMark, llRefresh, llSearchView, mapContainer,
            relativeLayout2, 8
        )

        // The type-sheet views live in the same layout, so they are looked up from this root too,
        // and each must exist.
        val root = binding.root
        val chargingdivider = findRequiredView(root, R.id.chargingdivider)
        val crossIcon = findRequiredView(root, R.id.crossIcon) as IconTextView
        val cvFootPrintBottomSheet = findRequiredView(root, R.id.cvFootPrintBottomSheet) as CardView
        val diningdivider = findRequiredView(root, R.id.diningdivider)
        // Looked up only so that a layout without enterdivider fails here; the view is not kept.
        findRequiredView(root, R.id.enterdivider)
        val footprintTypes = findRequiredView(root, R.id.footprintTypes) as SCMTextView
        val llCharging = findRequiredView(root, R.id.llCharging) as LinearLayout
        val llDining = findRequiredView(root, R.id.llDining) as LinearLayout
        val llEntertainment = findRequiredView(root, R.id.llEntertainment) as LinearLayout
        val llLine = findRequiredView(root, R.id.llLine) as LinearLayout
        val llMultiple = findRequiredView(root, R.id.llMultiple) as LinearLayout
        val llOldAppl = findRequiredView(root, R.id.llOldAppl) as LinearLayout
        val llPaintDrop = findRequiredView(root, R.id.llPaintDrop) as LinearLayout
        val llRetail = findRequiredView(root, R.id.llRetail) as LinearLayout
        val llShopping = findRequiredView(root, R.id.llShopping) as LinearLayout
        val oldApplDivider = findRequiredView(root, R.id.oldApplDivider)
        val paintDivider = findRequiredView(root, R.id.paintDivider)
        val retaildivider = findRequiredView(root, R.id.retaildivider)
        val rlType = findRequiredView(root, R.id.rlType) as RelativeLayout
        val shoppingdivider = findRequiredView(root, R.id.shoppingdivider)
        val titleDivider = findRequiredView(root, R.id.titleDivider)
        footprintTypeBottomSheetBinding = FootprintTypeBottomSheetBinding(
            root, chargingdivider, crossIcon, cvFootPrintBottomSheet, diningdivider,
            footprintTypes, llCharging, llDining, llEntertainment, llLine, llMultiple,
            llOldAppl, llPaintDrop, llRetail, llShopping, oldApplDivider, paintDivider,
            retaildivider, rlType, shoppingdivider, titleDivider
        )

        // A third binding over the same root, whose responseBody card later backs
        // mapViewTypeSheet.
        mapViewTypeBottomSheetBinding = HttpRequestImpl.bind(binding.root as CoordinatorLayout)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (binding.third as IconTextView).setContentDescription(getLocalizedString(R.string.ML_Types_of_footprints))

        // The drawable is null when the fragment has no context, and the background below is then
        // cleared.
        val mIconDrawable: Drawable? = context?.let { ContextCompat.getDrawable(it, R.drawable.footprint_type_icon) }
        mIconDrawable?.let { DrawableCompat.setTint(it, Color.parseColor(UiHelper.getButtonColor())) }

        (binding.sixth as LinearLayout).background = mIconDrawable

        // Replaces the whole list through assignFootprintLocations. Missing arguments give an
        // empty list, so a first-load setupMap shows an empty map.
        footprintLocations = arguments?.getParcelableArrayList<Location2>("EXTRA_FOOTPRINT_DATA") ?: ArrayList()

        // The legend is found in the activity's hierarchy, while the legend binding's views are
        // looked up in this fragment's root and must exist there too, or findRequiredView throws.
        val legendView = activity?.findViewById<View>(R.id.llFootPrintLegendBottomSheet)
        activity?.findViewById<LinearLayout>(R.id.llOutageCount)?.setBackgroundColor(
            Color.parseColor(UiHelper.getButtonColor())
        )

        if (legendView != null) {
            val root = binding.root
            val btnReportOutage = findRequiredView(root, R.id.btnReportOutage) as SCMTextView
            val llFootPrintLegendBottomSheet = findRequiredView(root, R.id.llFootPrintLegendBottomSheet) as CardView
            val llOutageCount = findRequiredView(root, R.id.llOutageCount) as LinearLayout
            val rlBottomSheetHeaderLayout = findRequiredView(root, R.id.rlBottomSheetHeaderLayout) as FrameLayout
            val tvFootPrint = findRequiredView(root, R.id.tvFootPrint) as SCMTextView
            val tvFootPrintCount = findRequiredView(root, R.id.tvFootPrintCount) as SCMTextView
            val legendBinding = FragmentGuestUserBinding(
                root, btnReportOutage, llFootPrintLegendBottomSheet, llOutageCount,
                rlBottomSheetHeaderLayout, tvFootPrint, tvFootPrintCount, 19
            )
            // BottomSheetBehavior.from throws IllegalArgumentException if the legend view is not a
            // child of a CoordinatorLayout or has no BottomSheetBehavior.
            bottomSheetBehavior = BottomSheetBehavior.from(legendView)
            legendBottomSheet = MultiHelper(legendBinding)
        }

        // Both sheet wrappers depend on the bindings from onCreateView, so they are built here
        // rather than at construction.
        footprintTypeSheet = AnimationHolder(footprintTypeBottomSheetBinding.cvFootPrintBottomSheet as CardView)

        mapViewTypeSheet = MapTypeSheetBinding(mapViewTypeBottomSheetBinding.responseBody as CardView)

        // Does nothing when the legend view was absent.
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        showGpsDialog();
        initMapHelper();

        // The icon is shown when isHiddenItem returns true and removed from layout otherwise; the
        // Refresh check below follows the same rule.
        if (ResourceUtils.isHiddenItem("FootPrint.CurrentLocation")) {
            (binding.first as IconTextView).visibility = View.VISIBLE
        } else {
            (binding.first as IconTextView).visibility = View.GONE
        }

        if (ResourceUtils.isHiddenItem("FootPrint.Refresh")) {
            (binding.fourth as IconTextView).visibility = View.VISIBLE
        } else {
            (binding.fourth as IconTextView).visibility = View.GONE
        }

        (binding.second as IconTextView).setOnClickListener(FootprintClickListener2(this, 0))
        (binding.first as IconTextView).setOnClickListener(FootprintClickListener2(this, 1))
        (binding.third as IconTextView).setOnClickListener(FootprintClickListener2(this, 2))
        (binding.fourth as IconTextView).setOnClickListener(FootprintClickListener2(this, 3))


    }

    /**
     * On first load, shows the list read from the arguments; on later calls, only clusters are
     * cleared and refreshed.
     */
    override fun setupMap(){
        clearClusters()

        verifyClusterRenderer()

        if (isFirstLoad) {
            showFootprintLocations(footprintLocations)
        }

        // Set after the items are added, then refreshed below. The refresh below also covers an
        // empty list, for which showFootprintLocations skips its own refresh.
        clusterRenderer?.clusterMode = true

        refreshClusters()

        googleMap?.configure(MapSetup.DEFAULT)

    }

    // Looks up a view the layout must contain and fails with its resource name when it is absent.
    private fun findRequiredView(root: View, id: Int): View {
        // The error message uses the id's resource name, so a layout missing a view names it in
        // the exception.
        return ViewFinder.findChildViewById(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    companion object {

        const val ZERO_COUNT = 0

    }


}
