/*
 * Lists charging stations in a RecyclerView and opens ChargingStationDetailFragment for the
 * station the user taps. onCreateView builds the binding from two required views. onViewCreated
 * reads the station list from the arguments and sets up the list's layout and spacing.
 * populateStations turns each station into a row under a new adapter, and it also runs when
 * onItemsLoaded delivers results through ResultCallback.
 */
package electricvehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import browser.ActivityBrowserBinding
import app.callbacks3.ResultCallback
import app.decor.SpacingDecoration
import delegates.ItemClickCallBack
import app.adapter.ViewTypeDelegate
import app.service.ChargingStationUpdatedModuleData
import app.cache.sync.LabelHelper
import overlay.OverlayUtils
import app.ui.util.UiHelper
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

class ChargingStationListFragment : BaseFragment(), ResultCallback {

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A toolbar is built only when this fragment has no parent fragment; when nested, it returns
     * null and builds no toolbar.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (null == parentFragment) {
            val title: String = if (null == arguments) {
                ""
            } else {
                // The argument key is the localized text of ML_ChargingStations, not a constant,
                // and a missing value gives an empty title.
                arguments?.getString(
                    LabelHelper.getResourceLabel(R.string.ML_ChargingStations), ""
                ) ?: ""
            }
            createToolbarWithBack(this, title)
        } else {
            null
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; each binding!! below needs the view to
     * exist.
     */
    private var binding: ActivityBrowserBinding? = null
    var stationsListFull: ArrayList<ChargingStationUpdated> = ArrayList()
    var stationsListFilter: ArrayList<ChargingStationUpdated> = ArrayList()
    var stations: ArrayList<ChargingStationUpdated> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.charging_stations_list_fragment, container, false)
        // Id of the required view that is looked up next, reported if it is missing
        var missingId = R.id.iconFilter
        // Both views must be found. missingId tracks the view looked up last, so the exception
        // names it. The root must be a RelativeLayout, or the cast throws ClassCastException.
        val iconFilter = ViewBindings.findChildViewById<View>(view, R.id.iconFilter) as IconTextView?
        if (iconFilter != null) {
            missingId = R.id.rcvChargingStation
            val rcvChargingStation =
                ViewBindings.findChildViewById<View>(view, R.id.rcvChargingStation) as RecyclerView?
            if (rcvChargingStation != null) {
                val newBinding =
                    ActivityBrowserBinding(view as RelativeLayout, iconFilter, rcvChargingStation, 27)
                binding = newBinding
                return newBinding.root
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The STATIONS_DATA argument is required; without it the !! throws before the list is set
        // up.
        stations =
            (arguments?.getSerializable("com.pelnelio.scm.STATIONS_DATA") as ArrayList<ChargingStationUpdated>?)!!

        val recyclerView = binding!!.rcvChargingStation
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Item spacing is the 16dp margin resource converted to pixels.
        val paddingListObject = UiHelper.getDimensionPixels(R.dimen.margin_16dp)
        recyclerView.addItemDecoration(SpacingDecoration(paddingListObject, 1))

        populateStations(stations)
        populateStations(stations)
    }

    override fun onItemsLoaded(items: ArrayList<*>?) {
        // A null list is ignored by populateStations, which keeps the rows already shown.
        populateStations(items as ArrayList<ChargingStationUpdated>?)
    }

    /**
     * Each call builds a new adapter that replaces the rows already shown, and the rows keep the
     * order of the given list.
     */
    fun populateStations(stations: ArrayList<ChargingStationUpdated>?) {
        if (null == stations) {
            return
        }
        val records: ArrayList<Any> = ArrayList()
        for (station in stations) {
            records.add(
                ChargingStationUpdatedModuleData().apply {
                    stationUpdate = station
                }
            )
        }

        binding!!.rcvChargingStation.adapter =
            MixedItemAdapter(
                records,
                ViewTypeRegistry().apply {
                    // View type 5 pairs these rows with ViewTypeDelegate, which receives the click
                    // callback below.
                    register(
                        5, ViewTypeDelegate(
                            requireContext(), (object : ItemClickCallBack {
                                override fun onItemClick(itemData: Any) {
                                    // The detail screen gets a one-element list holding the tapped
                                    // station, its position and the cluster flag set to false.
                                    // Latitude and longitude must be non-null and convertible to
                                    // double, or the tap throws.
                                    OverlayUtils.navigateToFragment(
                                        requireActivity().supportFragmentManager,
                                        R.id.container,
                                        ChargingStationDetailFragment(),
                                        Bundle().apply {
                                            putSerializable(
                                                ChargingStationDetailFragment.KEY_CHARGING_STATIONS,
                                                arrayListOf(itemData as ChargingStationUpdated)
                                            )
                                            putParcelable(
                                                ChargingStationDetailFragment.KEY_ICON_POSITION,
                                                LatLng(
                                                    itemData.latitude!!.toDouble(),
                                                    itemData.longitude!!.toDouble()
                                                )
                                            )
                                            putBoolean(
                                                ChargingStationDetailFragment.KEY_IS_FOR_CLUSTER_DETAIL,
                                                false
                                            )
                                        },
                                        "TAG_CHARGING_STATION_DETAIL"
                                    )
                                }
                            })
                        )
                    )
                })
    }
}
