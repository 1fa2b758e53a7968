/*
 * Hosts a map child fragment and a list child fragment of payment locations in one container,
 * switching between them by hiding one and showing the other so each keeps its state. Locations
 * fetched by the view model are stored in paymentLocations, with their cities kept as search
 * suggestions, and the first non-empty result opens map mode. A search, either through
 * autocomplete or the keyboard search action, fills searchResults through filterLocations and
 * pushes the matches to both children, hidden one first. A location permission grant looks up the
 * last known location, falling back to the service address or utility data, and asks the view
 * model for nearby locations. viewModel and fusedLocationClient are lateinit, so initViewModel and
 * onAttach have to run before the methods that use them.
 */
package payment.location

import app.session.AccountSession
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.autocomplete.AutocompleteBuilder
import app.autocomplete.ItemFilter
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import api.base.ErrorDetails
import app.billing.CityZip
import app.billing.PaymentLocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import http.ViewBindingHolder
import navigation.BackPressHandler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import ui.modules.AutoCompleteController
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.show
import app.billing3.PaymentLocationViewModel

class PaymentLocationContainerFragment : BaseFragment(), BackPressHandler {

    // ------------------------------------------------------------
    // Fragment references
    // ------------------------------------------------------------
    var mapFragment: PaymentLocationMapFragment? = null
    /**
     * Both children are null until showDisplayMode first needs them; after that they are only
     * hidden or shown, never recreated, so a null value means that mode has not been opened yet.
     */
    var listFragment: PaymentLocationListFragment? = null

    // ------------------------------------------------------------
    // ViewModel & dependencies
    // ------------------------------------------------------------
    lateinit var viewModel: PaymentLocationViewModel
    /**
     * Assigned in onAttach; calling requestLastLocation before the fragment is attached would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient

    // ------------------------------------------------------------
    // Data
    // ------------------------------------------------------------
    lateinit var binding: MapTypeSheetBinding
    /**
     * Stays null until the view model delivers a non-empty result; showDisplayMode(MAP_MODE)
     * dereferences it with !! when creating the map fragment.
     */
    var paymentLocations: ArrayList<PaymentLocation>? = null
    /**
     * The same list instance is handed to AutoCompleteController, so the observer refills it in
     * place with clear and addAll instead of replacing it.
     */
    val citySuggestions = arrayListOf<CityZip>()
    /**
     * Refilled in place by filterLocations and passed to the list fragment when that fragment is
     * first created.
     */
    val searchResults = arrayListOf<PaymentLocation>()
    /**
     * Besides choosing the visible child, it decides which child a back press goes to and the
     * order in which search updates reach the two children.
     */
    var displayMode: Int = MAP_MODE // Default is map view

    /**
     * Registered as a property initializer so that registration happens when the fragment is
     * constructed. The result map is ignored; only the coarse location permission is rechecked,
     * and only a grant of it leads to the last-location lookup.
     */
    val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                requestLastLocation()
            }
        }

    /**
     * Same as the launcher above: a grant leads on to the last-location lookup, a denial does
     * nothing.
     */
    fun onPermissionsGranted() {
        requestLastLocation()
    }

    fun onPermissionsDenied() {
    }

    /**
     * Consumes the event only for the search action. The same text is used as both city and zip,
     * so a location matches when either its city name or its zip code equals the typed text,
     * ignoring case.
     */
    val searchEditorActionListener =
        TextView.OnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                val searchString = textView.text.toString()
                filterLocations(CityZip(searchString, searchString))
                true
            } else {
                false
            }
        }

    /**
     * Lazy, so one watcher instance exists; it is attached only when the utility flag is off.
     */
    val searchTextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            /**
             * Typing does not filter anything; only clearing the field resets both children to the
             * full list, while filtering waits for the search action.
             */
            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (charSequence.isNullOrEmpty()) {
                    updateListFragment(paymentLocations)
                    updateMapMarkers(false, null, paymentLocations)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PaymentLocationViewModel::class.java)
    }

    override fun observeViewModel() {
        viewModel.locationResult.observe(this) { locations ->
            CityLookupLambda(this, 0).invoke(locations)
        }
        // A null or empty result is ignored and the previous state stays. Every non-empty result
        // calls showDisplayMode(MAP_MODE), so a later refetch switches back to the map even while
        // the list is showing.
        viewModel.paymentLocationLiveData.observe(this) { locations ->
            if (locations != null && locations.paymentLocations.isNotEmpty()) {
                paymentLocations = locations.paymentLocations
                citySuggestions.apply {
                    clear()
                    addAll(locations.cities)
                }
                showDisplayMode(MAP_MODE)
            }
        }
        viewModel.liveData.observe(this) { error ->
            showError(error as ErrorDetails)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MapTypeSheetBinding.c(inflater, null)
        return binding.b()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.i as TabLayout).hide()
        (binding.g as LinearLayout).show()

        val searchBar = binding.f as ViewBindingHolder
        // With the utility flag on, search goes through city autocomplete; otherwise it uses the
        // keyboard search action together with searchTextWatcher.
        if (AppUtils.isUtilityFlagEnabled()) {
            searchBar.edtSearch.hint = LabelHelper.getLabel(R.string.ML_SearchByCity)
            val adapter = AutoCompleteController(requireContext(), citySuggestions)
            val watcher = SuggestionSelectionWatcher(searchBar, this)
            val background =
                ColorDrawable(AppUtils2.resolveThemeColor(requireContext(), R.attr.appBarColor))
            val builder = AutocompleteBuilder().apply { source = searchBar.edtSearch }
            builder.background = background
            builder.presenter = adapter
            builder.listener = watcher
            // Suggestions appear only for queries longer than one character, so "A" shows nothing
            // while "Ah" is filtered.
            builder.filter = ItemFilter { query -> query.length > 1 }
            builder.build()
        } else {
            searchBar.edtSearch.apply {
                hint = LabelHelper.getLabel(R.string.Ml_Srch_Cntry_or_ZpCode)
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                setOnEditorActionListener(searchEditorActionListener)
                addTextChangedListener(searchTextWatcher)
            }
        }
        hideKeyboard()
        // The result reaches the paymentLocationLiveData observer, which creates the map fragment
        // on the first non-empty response.
        viewModel.fetchPaymentLocation()
        (binding.e as IconTextView).apply {
            contentDescription = getLocalizedString(R.string.ML_Show_as_List)
            setOnClickListener { showDisplayMode(LIST_MODE) }
        }

        if (AppUtils.isUtilityFlagEnabled()) {
            searchBar.apply {
                // In autocomplete mode the icon acts as a clear button. It empties the text and
                // resets both children to the full list. The hidden child is refreshed first and
                // the visible one last, which matches the order used in filterLocations.
                iconSearch.text = getString(R.string.scm_cross_icon)
                iconSearch.setOnClickListener {
                    edtSearch.setText("")
                    if (displayMode == MAP_MODE) {
                        updateListFragment(paymentLocations)
                        updateMapMarkers(false, null, paymentLocations)
                    } else {
                        updateMapMarkers(false, null, paymentLocations)
                        updateListFragment(paymentLocations)
                    }
                    iconSearch.visibility = View.INVISIBLE
                }
                // Starts hidden; the watcher below shows it only while the field holds text.
                iconSearch.visibility = View.INVISIBLE
                edtSearch.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                        iconSearch.visibility =
                            if (p0?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }
        } else {
            searchBar.iconSearch.text = getString(R.string.scm_search_icon)
        }
    }

    /**
     * Acts only when the list fragment exists and implements PaymentLocationListCallback, so
     * updates sent before list mode has been opened are dropped. The list fragment later starts
     * from the current arguments instead. An empty search list is passed, so the given locations
     * are shown as they are.
     */
    fun updateListFragment(
        locations: ArrayList<PaymentLocation>?
    ) {
        val fragment = listFragment
        if (fragment is PaymentLocationListCallback) {
            // With null, the list is first reset to its own full list; the following call with
            // null then returns early in setLocations, leaving that full list on screen.
            if (locations == null) {
                fragment.setLocations(fragment.paymentLocations, arrayListOf())
            }
            fragment.setLocations(locations, arrayListOf())
        }
    }

    /**
     * With useSearch the camera fits only the matches: more than one match fits their bounds,
     * exactly one zooms to it, and zero leaves the camera where it is. Without useSearch the
     * camera fits every entry of allLocations.
     */
    fun updateMapMarkers(
        useSearch: Boolean,
        locations: ArrayList<PaymentLocation>?,
        allLocations: ArrayList<PaymentLocation>?,
    ) {
        val fragment = mapFragment
        if (fragment != null) {
            val boundsBuilder = LatLngBounds.Builder()
            if (useSearch) {
                if (locations != null) {
                    for (i in locations.indices) {
                        boundsBuilder.include(
                            LatLng(locations[i].latitude, locations[i].longitude)
                        )
                    }
                    if (locations.size > 1) {
                        fragment.moveCamera(boundsBuilder, false)
                    } else if (locations.isNotEmpty()) {
                        val map = fragment.googleMap
                        val position = locations.first().position()
                        // A single point gives bounds with no extent, so the camera zooms to a
                        // fixed level 15 on it instead. For example, a search for one city with
                        // one office centres on that office.
                        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))
                    }
                }
            } else {
                val size = allLocations?.size ?: 0
                for (i in 0 until size) {
                    val latitude = allLocations?.get(i)?.latitude!!
                    val longitude = allLocations!![i].longitude
                    boundsBuilder.include(LatLng(latitude, longitude))
                }
                fragment.moveCamera(boundsBuilder, false)
            }
        }
    }

    /**
     * The mode is recorded before any transaction, so back presses and search ordering follow the
     * new mode at once. An existing child is shown and the other child is hidden; a missing child
     * is created with arguments and added to the container.
     */
    fun showDisplayMode(mode: Int) {
        displayMode = mode
        when (mode) {
            LIST_MODE -> {
                if (listFragment != null) {
                    childFragmentManager.beginTransaction().apply {
                        mapFragment?.let {
                            hide(it)
                        }
                        show(listFragment!!)
                    }.commit()
                } else {
                    // The new list fragment receives both the full list and the current search
                    // results, so a search made in map mode is reflected when the list is opened
                    // for the first time.
                    val locations = paymentLocations
                    val searchLocations = searchResults
                    val fragmentArguments = Bundle().apply {
                        putParcelableArrayList(
                            "EXTRA_PAYMENT_LOCATION", locations
                        )
                        putParcelableArrayList(
                            "EXTRA_SEARCH_PAYMENT_LOCATION", searchLocations
                        )
                    }
                    listFragment = PaymentLocationListFragment().apply {
                        arguments = fragmentArguments
                    }
                    AppUtils.addFragment(
                        childFragmentManager, R.id.fragmentContainer, listFragment!!,
                        "PaymentLocationListFragment", true, false,
                    )
                }
            }
            MAP_MODE -> {
                if (mapFragment != null) {
                    childFragmentManager.beginTransaction().apply {
                        listFragment?.let {
                            hide(it)
                        }
                        show(mapFragment!!)
                    }.commit()
                } else {
                    // The !! holds only when the observer has already stored a non-empty fetch,
                    // which is the path that reaches this branch from observeViewModel.
                    val locations = paymentLocations!!
                    val fragmentArguments = Bundle().apply {
                        putParcelableArrayList(
                            "EXTRA_PAYMENT_LOCATION", locations
                        )
                    }
                    mapFragment = PaymentLocationMapFragment().apply {
                        arguments = fragmentArguments
                    }
                    AppUtils.addFragment(
                        childFragmentManager, R.id.fragmentContainer, mapFragment!!,
                        "PaymentLocationMapFragment", false, true,
                    )
                }
            }
        }
    }

    /**
     * Only the exact event string triggers a refetch; null or any other event is ignored.
     */
    fun onPaymentLocationEvent(event: String?) {
        if (event == "PAYMENT_LOCATION") {
            hideKeyboard()
            viewModel.fetchPaymentLocation()
        }
    }

    /**
     * Initializes Fused Location Client for current location request
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireActivity is available here because the fragment is attached by this point, which
        // lets the client be ready before any view or permission callback runs.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return createToolbarWithBack(
            title = LabelHelper.getLabel(R.string.ML_BILLING_Navigation_PaymentLocationsMap),
        )
    }

    /**
     * Back presses go to whichever child is currently shown. Returning false leaves
     * the press to the host.
     */
    override fun onBackPressed(): Boolean {
        (if (displayMode == MAP_MODE) mapFragment else listFragment)?.let {
            if (it is BackPressHandler) {
                return it.onBackPressed()
            }
        }
        return false
    }

    /**
     * Filters locations based on city name and zip code.
     * Updates the search results list and refreshes the view (list or map).
     */
    fun filterLocations(cityZip: CityZip) {
        searchResults.clear()
        if (cityZip.city.isInvalidText() && cityZip.zip.isInvalidText()) {
            searchResults.addAll(paymentLocations.orEmpty())
        } else {
            paymentLocations?.let {
                searchResults.addAll(
                    it.filter { location ->
                        location.cityName.equals(cityZip.city, ignoreCase = true) ||
                            location.zipCode.equals(cityZip.zip, ignoreCase = true)
                    })
            }
        }
        val results = arrayListOf<PaymentLocation>().apply {
            addAll(searchResults)
        }
        if (displayMode == MAP_MODE) {
            updateListFragment(results)
            updateMapMarkers(true, results, paymentLocations)
        } else {
            updateMapMarkers(true, results, paymentLocations)
            updateListFragment(results)
        }
    }

    /**
     * Retrieves the last known location and looks up payment locations near it.
     */
    fun requestLastLocation() {
        // The last location can be null when the device has no recent fix; in that case the search
        // falls back to a stored address.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                fetchLocationsNear(LatLng(location.latitude, location.longitude))
            } else {
                loadCurrentLocation()
            }
        }
    }

    /**
     * This method fetches payment locations based on the provided latitude and longitude.
     */
    fun fetchLocationsNear(latLng: LatLng) {
        hideKeyboard()
        val model = viewModel
        val locations = paymentLocations
        // Runs nearbyCheck on the IO dispatcher in the view model's scope, so the work continues
        // across view changes until the view model is cleared. The list is read before launch.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.nearbyCheck(locations, latLng)
        }
    }

    /**
     * Looks up payment locations near the service address when a session exists,
     * otherwise near the utility's location.
     */
    fun loadCurrentLocation() {
        // With a valid session the service address is used, and its coordinate strings fall back
        // to 0.0 when they cannot be parsed. A missing address or missing utility data means no
        // lookup happens.
        if (SessionManager.isSessionValid()) {
            AccountSession.getServiceAddress()?.let {
                fetchLocationsNear(
                    LatLng(
                        it.latitude.parseDoubleOrDefault(0.0),
                        it.longitude.parseDoubleOrDefault(0.0),
                    )
                )
            }
        } else {
            UtilityDataProvider.getUtilityData()?.let { info ->
                fetchLocationsNear(
                    LatLng(
                        info.latitude,
                        info.longitude,
                    )
                )
            }
        }
    }

    /**
     * Values stored in displayMode; no other mode is handled by showDisplayMode.
     */
    private companion object {
        // Display modes of the child fragment container
        const val MAP_MODE = 1
        const val LIST_MODE = 2
    }
}
