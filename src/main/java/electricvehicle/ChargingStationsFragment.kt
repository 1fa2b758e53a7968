/*
 * Hosts a map or list child view of charging stations and swaps between them inside one container.
 * Station lists arrive through view model observers, are stored, and are handed to the visible
 * child either as creation arguments or through ResultCallback.onItemsLoaded. The search field,
 * view-type icon and filter icon pass their events to listener objects that get this fragment and
 * an integer selector. The binding is created in onCreateView, used in onViewCreated and onResume,
 * and set to null in onDestroyView, so view access must stay between these calls.
 */
package electricvehicle

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMEditText

import app.ui.BaseFragment
import app.callbacks3.ResultCallback
import app.callbacks3.OnMapCameraIdleListener
import databinding.FragmentBinding
import extensions.addFragment
import androidx.lifecycle.ViewModelProvider
import app.resources.ResourceUtils.Companion.isHiddenItem
import app.billing5.AppHelper
import app.cache.sync.LabelHelper
import payment.location.FragmentEditorActionListener
import location.LocationProvider
import navigation.BackPressHandler
import app.footprint.FootprintCallback
import vehicle.ElectricVehicle
import app.electricvehicle.ElectricVehicleViewModel
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

class ChargingStationsFragment : BaseFragment(), BackPressHandler, OnMapCameraIdleListener {

    /**
     * Latitude and longitude sit in the companion, so all instances share them;
     * fetchChargingStations sends whatever they hold, which starts at 0.0.
     */
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
        var latitude: Double = 0.0
        var longitude: Double = 0.0
    }

    var binding: FragmentBinding? = null
    lateinit var viewModel: ElectricVehicleViewModel
    val electricVehicles: ArrayList<ChargingStationUpdated> = arrayListOf()
    /**
     * Holds the latest list from the getCharingStation observer; it is passed to whichever child
     * is created or refreshed.
     */
    var chargingStations: ArrayList<ChargingStationUpdated> = arrayListOf()
    var viewType = ChargingStationViewType.MAP_VIEW
    /**
     * The observer assigns it the same list reference as chargingStations.
     */
    var selectedVehicleIds: ArrayList<ChargingStationUpdated> = arrayListOf()
    /**
     * Starts at "All" and is replaced only in the getScmCharingStation observer.
     */
    var filterType = "All"
    /**
     * Created lazily on first use in onViewCreated. It acts only when the text becomes null or
     * empty, and then resets both view model filters with null; typed text is left to the editor
     * action listener.
     */
    private val searchWatcher = lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    viewModel.filterChargingStation(null)
                    viewModel.filterChargingStationList(null)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }
    var locationHelper: LocationProvider? = null

    override fun getToolbarConfig() = null
    /**
     * Gets this fragment and selector 3, and is attached to the search field as its IME action
     * handler.
     */
    private val editorActionListener = FragmentEditorActionListener(this, 3)

    /**
     * Relies on the binding set in onCreateView; each non-null assertion throws if this runs after
     * onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The search layout is set to GONE when isHiddenItem returns false for this key; onResume
        // repeats the same check.
        if (!isHiddenItem("EV.ChargingStations.Search")) {
            binding!!.searchBinding.getLayout().visibility = View.GONE
        }
        requestLocation()
        activity?.let { AppHelper.findAutoCompleteView(it) }
        val sewEditText = binding!!.searchBinding.payload as SCMEditText
        val searchHint = LabelHelper.getLocalizedLabel(R.string.ML_SEARCH_CITY_ZIPCODE)
        sewEditText.hint = searchHint
        sewEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        sewEditText.setOnEditorActionListener(editorActionListener)
        sewEditText.addTextChangedListener(searchWatcher.value)
        // All three listeners share ChargingStationClickListener and differ only by selector: 0
        // for the view-type icon, 1 for the filter icon, 2 for the search view's correlationId
        // view.
        binding!!.iconViewType.setOnClickListener(
            ChargingStationClickListener(
                this,
                0
            )
        )
        binding!!.iconFilterType.setOnClickListener(
            ChargingStationClickListener(
                this,
                1
            )
        )
        (binding!!.searchBinding.correlationId as View).setOnClickListener(
            ChargingStationClickListener(
                this,
                2
            )
        )
    }

    /**
     * Builds a new LocationProvider on each call while attached to an activity; with no activity,
     * any earlier provider is reused. Exceptions from the settings check are printed and swallowed
     * so the caller continues.
     */
    fun requestLocation() {
        activity?.let { activity -> locationHelper = LocationProvider(activity) }
        try {
            locationHelper?.checkLocationSettings(FootprintCallback(this, 1))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHiddenItem("EV.ChargingStations.Search")) {
            binding!!.searchBinding.getLayout().visibility = View.GONE
        }
        applyToolbar()
    }

    /**
     * Scoped to this fragment, so the view model lives as long as this fragment instance.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ElectricVehicleViewModel::class.java)
    }

    override fun observeViewModel() {
        // Each new list replaces the stored stations and refreshes the active child view.
        viewModel.getCharingStation().observe(this) {
            chargingStations = it
            selectedVehicleIds = it
            updateStationView()
        }
        // Acts only when both lists are non-empty. It takes the state of the first station whose
        // state is set and is not "All". For states [null, "All", "TX"] that is "TX", and with no
        // match it falls back to "All". Both filters are then cleared.
        viewModel.getScmCharingStation().observe(this) { originalStations ->
            if (!originalStations.isNullOrEmpty() && chargingStations.isNotEmpty()) {
                val defaultFilter = "All"
                val network = chargingStations.firstOrNull { station ->
                    modifyCurrentFilterType(station.state, defaultFilter)
                }?.state ?: "All"
                filterType = network
                viewModel.filterChargingStation(null)
                viewModel.filterChargingStationList(null)
            }
        }
        // Only messages whose data is a DateSelectionClickListener are handled; their request tag
        // decides the follow-up in handleApiResponse.
        viewModel.message.observe(this) {
            if (it.data is DateSelectionClickListener) {
                val apiEventName = it.data.apiRequestInternal.tag()
                handleApiResponse(apiEventName)
            }
        }
    }

    /**
     * The hide is optional and the show always happens. Both go into one transaction, and commit
     * schedules it rather than running it at once.
     */
    private fun showHideFragment(fragmentToHide: Fragment?, fragmentToShow: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        if (fragmentToHide != null) {
            transaction.hide(fragmentToHide)
        }
        transaction.show(fragmentToShow)
        transaction.commit()
    }

    /**
     * The query uses the shared coordinates with a radius of 1000, zero counts and an empty state.
     * The tag "GET_CHARGING_STATIONS" marks the response.
     */
    fun fetchChargingStations() {
        hideKeyboard()
        val repository = viewModel.repository
        val params = HashMap<String, Any>()
        params["latitude"] = latitude
        params["longitude"] = longitude
        params["accountNumber"] = 0
        params["utilityAccountNumber"] = "0"
        params["noofRecords"] = 0
        params["radius"] = 1000
        params["state"] = ""
        repository.sendRequest(
            "https://api.example/SCM_10.0_S-ChargingStationsAPI/EV/GetChargingStations",
            "GET_CHARGING_STATIONS",
            params
        )
    }

    /**
     * Only "GET_ELECTRIC_VEHICLE" triggers a refresh through fetchGpsChargingStations; other tags
     * are ignored.
     */
    fun handleApiResponse(requestTag: String) {
        if (requestTag == "GET_ELECTRIC_VEHICLE") {
            hideKeyboard()
            viewModel.fetchGpsChargingStations()
        }
    }

    /**
     * Inflates without attaching to the container; the binding is kept until onDestroyView clears
     * it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentBinding.bind(
            inflater.inflate(
                R.layout.ev_charging_stations_fragment, container, false
            )
        )
        return binding!!.root
    }

    /**
     * Looks up both children by tag. If the target child is missing, it is created with the
     * current list as an argument, added under its tag with a back stack entry, and shown while
     * the other is hidden. If it exists, it is shown and gets the list through onItemsLoaded when
     * it implements ResultCallback. For example, the first switch to list creates the list child,
     * and a switch back to map reuses the existing map child.
     */
    fun updateStationView() {
        when (viewType) {
            ChargingStationViewType.MAP_VIEW -> {
                val listFragment =
                    childFragmentManager.findFragmentByTag("ChargingStationListFragment")
                val existingFragment =
                    childFragmentManager.findFragmentByTag("ChargingStationMapFragment")

                if (existingFragment == null) {
                    val chargingStationMapFragment = ChargingStationMapFragment()
                    val bundle = Bundle()
                    // The argument carries the list only at creation; later updates reach the
                    // child only through onItemsLoaded.
                    bundle.putSerializable("com.pelnelio.scm.STATIONS_DATA", chargingStations)
                    chargingStationMapFragment.arguments = bundle
                    // if fragment  is not already added, add it to the container
                    childFragmentManager.addFragment(
                        R.id.fragmentContainer,
                        chargingStationMapFragment,
                        "ChargingStationMapFragment",
                        addToBackStack = true,
                        allowStateLoss = true
                    )
                    // hide the list fragment
                    showHideFragment(listFragment, chargingStationMapFragment)
                } else {
                    // if map fragment already  exists, show it
                    showHideFragment(listFragment, existingFragment)
                    (existingFragment as? ResultCallback)?.onItemsLoaded(chargingStations)
                }
            }

            ChargingStationViewType.LIST_VIEW -> {
                val existingFragment =
                    childFragmentManager.findFragmentByTag("ChargingStationListFragment")
                val mapFragment =
                    childFragmentManager.findFragmentByTag("ChargingStationMapFragment")

                if (existingFragment == null) {
                    val chargingStationListFragment = ChargingStationListFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("com.pelnelio.scm.STATIONS_DATA", chargingStations)
                    chargingStationListFragment.arguments = bundle
                    // if fragment is not already added, add it to the container
                    childFragmentManager.addFragment(
                        R.id.fragmentContainer,
                        chargingStationListFragment,
                        "ChargingStationListFragment",
                        addToBackStack = true,
                        allowStateLoss = true
                    )
                    // hide the map  fragment if it exists
                    showHideFragment(mapFragment, chargingStationListFragment)
                } else {
                    // if fragment already exists, show it
                    showHideFragment(mapFragment, existingFragment)
                    (existingFragment as? ResultCallback)?.onItemsLoaded(chargingStations)
                }
            }
        }
    }

    /**
     * Accepts a station state that is set and differs from the current filter.
     */
    fun modifyCurrentFilterType(state: String?, currentFilter: String): Boolean =
        !state.isNullOrEmpty() && state != currentFilter

    /**
     * Clearing the binding drops the view references; any later binding!! access throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Forwards the back press to the child currently in the container if it implements
     * BackPressHandler; otherwise returns false so the caller handles it.
     */
    override fun onBackPressed(): Boolean {
        val currentFragment =
            childFragmentManager.findFragmentById(R.id.fragmentContainer)
        return when (currentFragment) {
            is BackPressHandler -> currentFragment.onBackPressed()
            else -> false
        }
    }
}
