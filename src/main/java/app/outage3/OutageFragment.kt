/*
 * Hosts the outage screen, which switches between a map child fragment and a list child fragment
 * in one container and shares one search box and tab bar between them. viewMode (1 map, 2 list)
 * and selectedTab choose which child is shown and which data set is used; outageState holds
 * current and planned data for the map path, while the companion lists feed the list path. Loading
 * is done by sending tagged requests through the view model, and observers registered in
 * observeViewModel receive the replies. onViewCreated builds the tabs and listeners and then calls
 * switchMode, which shows or creates the child for the current mode.
 */
package app.outage3

import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.resources.ResourceUtils
import app.cache.sync.LabelHelper
import http.ViewBindingHolder
import app.events.CallbackObserver
import app.maps.MapInteractionListener
import app.maps.OutageDataListener
import app.maps.OutageMapFilter
import app.maps.OutageSearchFilter
import app.media2.ActivityResultDispatcher
import navigation.BackPressHandler
import app.outage.OutageGroup
import app.outage.OutageSummary
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.api.ApiRequestSender.Companion.sendWithDefaults
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.util.DialogUtils
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.getLabelText
import app.ui.util.getResInteger
import app.ui.util.getResString
import app.ui.util.hide
import app.ui.util.hideKeyboardFromActivity
import app.ui.util.replaceFragment
import app.ui.util.setupTabLayout
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.outage4.OutageViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.module.outage.model.OutageData
import efficiency.myhomereport.MyHomeTabListener
import login.help.ResponseObserver
import payment.location.FragmentEditorActionListener

class OutageFragment : BaseFragment(), BackPressHandler, MapInteractionListener {

    /**
     * Set in onCreateView; every later method casts its child views, so nothing may touch it
     * before the view exists.
     */
    lateinit var binding: MapTypeSheetBinding

    lateinit var outageViewModel: OutageViewModel

    /**
     * Created on first use by showMapFragment and then reused, so switching modes keeps the same
     * map instance.
     */
    var mapFragment: OutageMapFragment? = null
    /**
     * Created on first use by switchMode(2) and then hidden or shown rather than rebuilt.
     */
    var listFragment: OutageFragment2? = null
    /**
     * Set in onViewCreated to the inverse of SessionManager.isSessionValid() and used only as the
     * toolbar's hasLeftAction.
     */
    private var hasNetwork = false
    private var selectedTab: ScheduleType = ScheduleType.CURRENT
    /**
     * 1 means map mode and 2 means list mode; the starting value of 1 makes the map the first
     * screen shown.
     */
    var viewMode: Int = 1
    /**
     * entries is passed to the children as current outage data and list as planned outage data, as
     * the bundle keys in showMapFragment show.
     */
    var outageState: OutageGroup = OutageGroup()
    /**
     * Records whether the last list-mode search used current outages, copied from the list child's
     * showCurrent.
     */
    var isCurrentFilter = true
    /**
     * Records whether the last map-mode search ran on the current tab; it chooses both the data
     * set and the no-result message.
     */
    var isCurrentTab = true

    init {
        // Activity result launchers must be registered before the fragment is created, which is
        // why this runs in init and not in a lifecycle callback.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 9)::onActivityResult)
    }

    companion object {
        /**
         * Held in the companion object, so these lists are shared by every instance of this
         * fragment; list-mode search filters them, and switchMode(2) loads country outages while
         * currentOutages is empty.
         */
        val currentOutages = ArrayList<OutageSummary>()
        val plannedOutages = ArrayList<OutageSummary>()
        const val defaultZoom = 15.0f
        const val fallbackZoom = 10.0f

        @JvmStatic
        fun filterOutages(value: String?, data: ArrayList<OutageSummary>?): ArrayList<OutageSummary> {
            // Builds a filtered copy: each summary keeps only the zones that match, summaries with
            // no matching zone are dropped by mapNotNull, and a null data list gives an empty
            // result.
            val isFilterData =
                    (data?.mapNotNull { outage ->
                        // Matches the city name ignoring case and the zip code case-sensitively
                        val filteredZoneList = ArrayList(outage.summaryList.filter {
                            it.cityName.contains(value.trimOrEmpty(), ignoreCase = true) ||
                                    it.zipCode.contains(value.trimOrEmpty(), ignoreCase = false)
                        })
                        when {
                            filteredZoneList.isNotEmpty() -> {
                                // The fields are copied into a new OutageSummary so the shared
                                // source lists keep their full summaryList. For example, a summary
                                // with zones in Anand and Surat searched for "sur" comes back with
                                // only the Surat zone.
                                OutageSummary().apply {
                                    outageSummaryId = outage.outageSummaryId
                                    stateName = outage.stateName
                                    accountsAffected = outage.accountsAffected
                                    totalCustomers = outage.totalCustomers
                                    zipCode = outage.zipCode
                                    isActive = outage.isActive
                                    createDate = outage.createDate
                                    updateDate = outage.updateDate
                                    cityName = outage.cityName
                                    isCountyChecked = outage.isCountyChecked
                                    latitude = outage.latitude
                                    longitude = outage.longitude
                                    totalCustomersServed = outage.totalCustomersServed
                                    totalCustomersAffected = outage.totalCustomersAffected
                                    summaryList = filteredZoneList
                                }
                            }

                            else -> null
                        }
                    }) ?: ArrayList<OutageSummary>()

            return ArrayList(isFilterData)
        }

        @JvmStatic
        fun selectTab(fragment: OutageFragment, outageTab: ScheduleType) {
            // Stores the tab first and then forwards it only to the child of the active mode; any
            // other viewMode value forwards nothing but still logs the event.
            fragment.apply {
                selectedTab = outageTab
                when (viewMode) {
                    1 -> mapFragment?.selectTab(outageTab, true)
                    2 -> listFragment?.selectTab(outageTab)
                }

                // Logs a different analytics event per tab; the switch uses the value just stored
                // above.
                when (selectedTab) {
                    ScheduleType.CURRENT -> {
                        trackUserBehaviour(
                                this,
                                "Outages",
                                "Outages",
                                "Click_CurrentOutages_SearchResultsShowingGrid",
                                "OUT_01_01_04"
                        )
                    }
                    ScheduleType.PLANNED -> {

                        trackUserBehaviour(
                                this,
                                "Outages",
                                "Outages",
                                "Click_PLannedOutages_SearchResultsShowingGrid", "OUT_01_01_05"
                        )
                    }
                }
            }
        }
    }

    override fun getToolbarConfig(): ToolbarConfig {
            val moduleTitle = ModuleHelper.getModuleTitle("OUTAGE")
            // The Refresh action is added only when ResourceUtils.isHiddenItem returns true for
            // its key, so otherwise the action list stays empty.
            val actions =
                    arrayListOf<ToolbarAction>().apply {
                        if (ResourceUtils.isHiddenItem("Outages.Refresh")) {
                            ToolbarAction(
                                    getResString(R.string.scm_refresh),
                                    OutageClickListener2(this@OutageFragment, 2),
                                    1,
                                    getLabelText(R.string.ML_Notification_div_Refresh),
                                    spacing = getResInteger(R.integer.int_20)
                            ).also { add(it) }
                        }
                    }

            // Elevation 0 removes the toolbar shadow; the left action follows hasNetwork, which
            // onViewCreated sets.
            return createToolbarWithClose(this@OutageFragment, moduleTitle, actions)
                    .apply {
                        hasLeftAction = hasNetwork
                        elevation = 0.0f
                    }
        }



    override fun onMapReady() {
        (binding.g as LinearLayout).show()
    }

    private fun loadCountryOutages() {
        // Each loader hides the keyboard and then sends one request through the view model's
        // response bus. The tag it passes is the same string loadByTag accepts, so a tag can be
        // turned back into this call.
        hideKeyboard()
        outageViewModel.responseBus
            .value
                .sendWithDefaults(url = "https://api.utility.example/SCM_10.0_s-outage/json/GetOutageSummery_C.json", tag = "OUTAGE_COUNTRY_TAG")

    }

    private fun loadCurrentOutages() {
        hideKeyboard()
        outageViewModel.responseBus
            .value
                .sendWithDefaults(url = "https://api.utility.example/SCM_10.0_s-outage/json/CurrentOutage_EN.json", tag = "OUTAGE_CURRENT_TAG")

    }

    /**
     * The first branch reuses an existing map child by hiding the list child in the same
     * transaction. The second branch builds the map child with the data held in outageState at
     * that moment, so later changes to outageState do not reach it through its arguments.
     */
    private fun showMapFragment() {

        mapFragment?.let { mapScreen ->
            childFragmentManager.beginTransaction().apply {
                listFragment?.let { hide(it) }
                show(mapScreen)
            }.commit()
        } ?: run {
            val plannedOutage = outageState.list
            val currentOutage = outageState.entries
            val outageBundle = Bundle().apply {
                putParcelable("CURRENT_OUTAGE_DATA", currentOutage)
                putParcelable("PLANNED_OUTAGE_DATA", plannedOutage)
            }

            val mapFragment = OutageMapFragment()
            mapFragment.arguments = outageBundle
            this.mapFragment = mapFragment

            childFragmentManager.replaceFragment(
                R.id.fragmentContainer,
                mapFragment,
                "OutageMapFragment",
                true,
                false
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initViewModel() {
        outageViewModel = ViewModelProvider(this).get(OutageViewModel::class.java)
    }

    /**
     * Each of the four outage streams gets its own OutageResponseHandler index, 0 to 3, and with
     * it its own reply path; liveData goes to a separate ResponseObserver.
     */
    override fun observeViewModel() {
        outageViewModel.currentOutageData.observe(this, CallbackObserver(OutageResponseHandler(this, 0), 1))

        outageViewModel.plannedOutageData.observe(this, CallbackObserver(OutageResponseHandler(this, 1), 1))

        outageViewModel.countyData.observe(this, CallbackObserver(OutageResponseHandler(this, 2), 1))

        outageViewModel.zipcodeData.observe(this, CallbackObserver(OutageResponseHandler(this, 3), 1))

        outageViewModel.liveData.observe(this, ResponseObserver(this, 8))
    }

    private fun loadPlannedOutages() {
        hideKeyboard()
        outageViewModel.responseBus
            .value
                .sendWithDefaults(url = "https://api.utility.example/SCM_10.0_s-outage/json/PlannedOutage_EN.json", tag = "OUTAGE_PLANNED_TAG")

    }

    /**
     * Maps a request tag back to its loader; a null or unknown tag does nothing.
     */
    fun loadByTag(tag: String?) {
        when (tag) {
            "OUTAGE_CURRENT_TAG" -> loadCurrentOutages()
            "OUTAGE_PLANNED_TAG" -> loadPlannedOutages()
            "OUTAGE_COUNTRY_TAG" -> loadCountryOutages()
            "OUTAGE_ZIPCODE_TAG" -> loadZipCodeOutages()
        }
    }

    private fun loadZipCodeOutages() {
        hideKeyboard()
        outageViewModel.responseBus
            .value
                .sendWithDefaults(url = "https://api.utility.example/SCM_10.0_s-outage/json/GetOutageSummery_Z.json", tag = "OUTAGE_ZIPCODE_TAG")

    }

    /**
     * The toggle shows the other mode: in map mode (1) it offers the list label and icon, and in
     * list mode (2) it offers the map. Any other value leaves it unchanged.
     */
    fun updateToggleIcon() {
        when (viewMode) {
            1 -> {
                (binding.e as IconTextView).contentDescription =
                    getLabelText(R.string.ML_Show_as_List);
                (binding.e as IconTextView).text =
                    LabelHelper.getResourceLabel(R.string.scm_icon_bullet_list);
            }
            2 -> {

                (binding.e as IconTextView).text =
                    LabelHelper.getResourceLabel(R.string.scm_map_type);
                (binding.e as IconTextView).contentDescription =
                    getLabelText(R.string.ML_Show_on_Map);
            }

        }
    }

    override fun onCancel() {
        performSearch()
    }

    /**
     * The search text is cleared while viewMode still holds its old value, so the text watcher
     * only re-zooms or reloads here if the screen was already in map mode. Afterwards the screen
     * is forced to map mode and the camera moves, but only if the map child implements
     * OutageDataListener.
     */
    override fun onLocationPicked(latLng: LatLng) {
        (binding.f as ViewBindingHolder).edtSearch.text?.clear()
        viewMode = 1
        updateToggleIcon()
        showMapFragment()

        if (mapFragment is OutageDataListener) {
            (mapFragment as OutageDataListener).moveCameraTo(latLng)
        }
    }

    override fun onClear() {
        (binding.g as LinearLayout).hide()
    }

    /**
     * The two modes search different data. List mode runs filterOutages on the shared companion
     * lists and hands the result to the list child. Map mode filters outageState and zooms to the
     * result. Nothing happens if the active child lacks the expected filter interface.
     */
    fun performSearch() {

        val searchValue = (binding.f as ViewBindingHolder).edtSearch.text.toString().trim()

        if (viewMode == 2) {
            val listScreen = listFragment
            if (listScreen is OutageSearchFilter) {
                isCurrentFilter = listScreen.showCurrent
                val filterData = if (isCurrentFilter) {
                    filterOutages(searchValue, currentOutages)
                } else
                    filterOutages(searchValue, plannedOutages)

                listScreen.showOutageList(filterData, true)
            }
        } else {
            val mapScreen = mapFragment
            if (mapScreen is OutageMapFilter) {
                isCurrentTab = mapScreen.selectedTab == ScheduleType.CURRENT
                val filterData = if (isCurrentTab) {
                    // Current data comes from entries and planned data from list, which matches
                    // the bundle keys used when the children are created.
                    outageState.entries?.outages
                } else {
                    outageState.list?.outages
                }
                val listData = ArrayList<OutageData>()
                // Both county and zip are matched ignoring case. An empty search matches every
                // outage because any string contains the empty string, so the map zooms to all of
                // them.
                filterData?.forEach { outage ->
                    if (outage.countyName.contains(searchValue, ignoreCase = true) ||
                            outage.zipCode.contains(searchValue, ignoreCase = true)
                    ) {
                        listData.add(outage)
                    }
                }

                // A match such as "380" against zip "380015" zooms the map. No match shows the
                // alert for the tab that was searched. The keyboard is hidden in both cases.
                if (listData.isNotEmpty()) {
                    mapScreen.zoomToOutages(listData)
                    activity?.let { it1 -> hideKeyboardFromActivity(it1) }
                } else {

                    if (isCurrentTab) {
                        DialogUtils.showAlertDialog(
                            getLabelText(R.string.ML_Outages_ErrMsg_NoOutages),
                            requireActivity()
                        )
                    } else {
                        DialogUtils.showAlertDialog(
                            getLabelText(R.string.ML_Outages_ErrMsg_NoPlannedOutages),
                            requireActivity()
                        )
                    }
                   activity?.let { it1 -> hideKeyboardFromActivity(it1) }
                }

                // Logged after every map-mode search, whether or not it found anything.
                trackUserBehaviour(
                    this,
                    "Outages",
                    "Outages",
                    "Click_SearchbycountryorZipcode_Seachresultsshowninmap",
                    "OUT_01_01_03"
                )

            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = MapTypeSheetBinding.c(inflater, container)


        return binding.b()
    }

    /**
     * lazy keeps one watcher instance, and switchMode needs that to remove and re-add the same
     * listener.
     */
    val searchTextWatcher: TextWatcher by lazy {

            object : TextWatcher {
                override fun afterTextChanged(string: Editable?) {
                    // Acts only in map mode and only when the box becomes empty. It zooms back to
                    // the cached entries of the selected tab, or loads that tab's data when
                    // nothing is cached.
                    if (viewMode == 1 && string?.isEmpty() == true) {
                        when (selectedTab) {
                            ScheduleType.CURRENT -> outageState.entries?.entries?.let { entries ->
                                mapFragment?.zoomToOutages(entries)
                            } ?: kotlin.run {
                                loadCurrentOutages()
                            }

                            ScheduleType.PLANNED -> outageState.list?.entries?.let { entries ->
                                mapFragment?.zoomToOutages(entries)
                            } ?: kotlin.run {
                                loadPlannedOutages()
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }
    }
    val editorActionListener =

            FragmentEditorActionListener(this, 4)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // hasNetwork has to be set here, before getToolbarConfig reads it.
        hasNetwork = !SessionManager.isSessionValid()

        val searchLayout = binding.f as ViewBindingHolder
        // Pressing the search action goes to editorActionListener, and text edits go to
        // searchTextWatcher.
        searchLayout.edtSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchLayout.edtSearch.apply {
            setOnEditorActionListener(editorActionListener)
            addTextChangedListener(searchTextWatcher)
        }

        // As with the Refresh action, the search bar is shown when isHiddenItem returns true for
        // its key.
        if (ResourceUtils.isHiddenItem("Outages.Search")) {
            ((binding.f as ViewBindingHolder).root as View).show()
        } else {
            ((binding.f as ViewBindingHolder).root as View).hide()
        }
        val tabLayout = binding.i as TabLayout
        // Each tab is added only when its key passes isHiddenItem. Its tag holds the ScheduleType,
        // and it starts selected only if it matches selectedTab, so at most one tab is
        // preselected.
        if (ResourceUtils.isHiddenItem("Outages.Current")) {
            val currentOutage =
                    tabLayout.newTab().apply {
                        text = getLabelText(R.string.ML_Outage_span_Current)
                        contentDescription = getLabelText(R.string.ML_Outage_span_Current)
                        tag = ScheduleType.CURRENT
                    }
            tabLayout.addTab(currentOutage, selectedTab == ScheduleType.CURRENT)
        }
        if (ResourceUtils.isHiddenItem("Outages.Planed")) {
            val plannedOutage =
                    tabLayout.newTab().apply {
                        text = getLabelText(R.string.ML_Outage_span_Planned)
                        contentDescription = getLabelText(R.string.ML_Outage_span_Planned)
                        tag = ScheduleType.PLANNED
                    }
            tabLayout.addTab(plannedOutage, selectedTab == ScheduleType.PLANNED)
        }

        tabLayout.setupTabLayout()
        (binding.i as TabLayout).addOnTabSelectedListener(MyHomeTabListener(this, binding, 4))
        (binding.e as IconTextView).apply {
            contentDescription = getLabelText(R.string.ML_Show_as_List)
            // The toggle view and the search icon share OutageClickListener2 and differ only by
            // index, 0 and 1.
            setOnClickListener(OutageClickListener2(this@OutageFragment, 0))
        }

        (binding.f as ViewBindingHolder).iconSearch.setOnClickListener(OutageClickListener2(this@OutageFragment, 1))

        // Runs the initial mode so a child fragment appears as soon as the view is created.
        switchMode(viewMode)
    }

    /**
     * Sets viewMode first, because the watcher and the loaders below read it.
     */
    fun switchMode(mode: Int) {
        viewMode = mode
        (binding.f as ViewBindingHolder).edtSearch.apply {
            // The watcher is detached while the text is cleared so the clear does not trigger a
            // zoom or a reload, and then it is attached again.
            removeTextChangedListener(searchTextWatcher)
            text?.clear()
            addTextChangedListener(searchTextWatcher)
        }
        when (mode) {
            1 -> {
                // Map mode fetches current outages only when none are cached. It syncs the tab on
                // an existing map child before showing it; a new map child gets its data from the
                // bundle instead.
                if (outageState.entries?.entries.isNullOrEmpty()) {
                    loadCurrentOutages()
                }
                mapFragment?.selectTab(selectedTab, false)
                showMapFragment()

            }

            2 -> {
                // List mode fetches country outages only while the shared currentOutages list is
                // empty, so other instances that share the list can skip the request.
                if (currentOutages.isEmpty()) loadCountryOutages()
                listFragment?.selectTab(selectedTab)
                val existingList = listFragment
                if (existingList != null) {
                    childFragmentManager.beginTransaction().apply {
                        mapFragment?.let { hide(it) }
                        show(existingList)
                    }.commit()
                    listFragment?.selectTab(selectedTab)
                } else {

                    val plannedOutage = outageState.list
                    val currentOutage = outageState.entries
                    // The selected tab travels in the bundle so a new list child starts on the
                    // same tab. Planned data is added only when it is not null, while current data
                    // is always put, even if it is null.
                    val outageBundle = Bundle().apply {
                        putSerializable("SELECTED_TAB", selectedTab)
                        putParcelable("CURRENT_OUTAGE_DATA", currentOutage)
                        plannedOutage?.let {
                            putParcelable("PLANNED_OUTAGE_DATA", it)
                        }
                    }

                    val listFragment = OutageFragment2()
                    listFragment.arguments = outageBundle
                    this.listFragment = listFragment

                    childFragmentManager.replaceFragment(
                            R.id.fragmentContainer, listFragment, "OutageListFragment", true, false
                    )
                }


            }
        }

        (binding.d as FrameLayout).layoutParams =
                (binding.d as FrameLayout).layoutParams as RelativeLayout.LayoutParams
        (binding.h as RelativeLayout).postInvalidate()
    }

    /**
     * Back presses go to whichever child currently fills the container, if it implements
     * BackPressHandler. Otherwise the result is false, so the press counts as not handled here.
     */
    override fun onBackPressed(): Boolean {
        return when (val fragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)) {
            is BackPressHandler -> fragment.onBackPressed()
            else -> {
                false
            }
        }
    }
}
