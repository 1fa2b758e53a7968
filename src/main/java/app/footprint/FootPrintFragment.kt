/*
 * Hosts the footprint screen: it loads or searches pages of footprint locations and shows them in
 * a map child or a list child that share one container. Requests go out through
 * FootprintViewModel, either fetchMyFootPrint for paging or the request built in searchFootPrints.
 * Replies come back through the LiveData observers set up in observeViewModel and are handed to
 * FootPrintUpdateLambda. That handler advances pageNumber, updates footPrintItems,
 * footPrintResponse and pageCursor, then calls refreshContent and switchViewMode so the visible
 * child gets the new data. initViewModel must run before observeViewModel, and onCreateView before
 * onViewCreated, because both depend on lateinit fields.
 */
package app.footprint

import app.footprint.options.FootPrintOptionsCallback
import app.api.ApiRequestSender.Companion.sendWithFiles
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.x0_2
import app.cache.sync.LabelHelper
import app.chooser.OptionItem2
import app.collections.CollectionUtils
import app.core.base.LazyProvider
import app.faq2.ClickDispatcher
import app.location.ListHolder
import app.location.Location2
import app.mode.ModeHelper
import app.resources.ResourceUtils.Companion.isHiddenItem
import app.mediapicker.DispatchObserver
import androidx.lifecycle.ViewModelProvider
import navigation.BackPressHandler
import app.ui.util.SessionManager
import app.ui.BaseFragment
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hideKeyboardFromActivity
import app.ui.util.parseIntOrDefault
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMEditText
import efficiency.footprint.FootprintViewModel
import kotlin.jvm.internal.Ref
import location.LocationProvider
import org.json.JSONArray
import payment.location.FragmentEditorActionListener
import payment.location.FunctionObserverAdapter

class FootPrintFragment : BaseFragment(), BackPressHandler, FootPrintCallback, FootPrintOptionsCallback {
    companion object {

        /**
         * Asks for the page after the current one, using the stored cursor and coordinates. It
         * clears searchText first, so the list is no longer treated as filtered. The reply arrives
         * on footprintLiveData, so FootPrintUpdateLambda case 0 handles it and bumps pageNumber.
         * Example: after one loaded page pageNumber is 0, so page 1 is requested and its items are
         * appended.
         */
        fun loadNextFootPrints(fragment: FootPrintFragment) {
            fragment.searchText = ""
            fragment.hideKeyboard()
            fragment.footPrintViewModel.fetchMyFootPrint(
                fragment.latitude,
                fragment.longitude,
                fragment.pageNumber + 1,
                fragment.pageCursor
            )
        }

        /**
         * Creates the list child only once. Its arguments are seeded with footPrintData's
         * locations and favorites, and it is added to the container with a back-stack entry. Later
         * calls skip creation, so footPrintData matters only on the first call. Every call then
         * pushes the fragment's full accumulated items, cursor and page number to the list.
         */
        fun setupListFragment(fragment: FootPrintFragment, footPrintData: ListHolder) {

            if (fragment.listFragment == null) {
                val arguments =
                    Bundle().apply {
                        putParcelableArrayList(
                            "EXTRA_FOOTPRINT_DATA",
                            footPrintData.locations
                        )
                        putParcelableArrayList(
                            "EXTRA_FOOTPRINT_TYPE_DATA",
                            footPrintData.favorites
                        )
                    }

                val newFragment =
                    FootprintListFragment().apply {
                        this.arguments = arguments }
                fragment.listFragment = newFragment
                AppUtils2.addFragment(
                    fragmentManager = fragment.childFragmentManager,
                    containerId = R.id.fragmentContainer,
                    fragment = newFragment,
                    tag = "FootPrintListFragment",
                    addToBackStack = true,
                    removeExisting = false)
            }
            fragment.listFragment?.updateFootprints(
                fragment.getFootPrintItems(),
                fragment.getPageCursor(),
                fragment.getPageNumber()
            )
        }
    }

    /**
     * switchViewMode treats mode 1 as the map view and mode 2 as the list view.
     */
    private val DEFAULT_MODE = 1
    private var mapFragment: FootPrintMapFragment? = null
    private var listFragment: FootprintListFragment? = null
    lateinit var binding: FragmentBinding
    var footPrintResponse = ListHolder()
    /**
     * Accumulates locations across pages: a page-0 reply clears it and later pages append to it.
     */
    private val footPrintItems: ArrayList<Location2> = ArrayList()
    /**
     * These coordinates are sent with every fetch and search request until something assigns new
     * values.
     */
    var latitude = 28.0259
    var longitude = -82.5126
    private var hasResults = false
    var locationPending = false
    /**
     * -1 means nothing is loaded yet. Each reply handled by FootPrintUpdateLambda adds one, so the
     * first reply makes it 0 and triggers the clear-and-reset-cursor step.
     */
    internal var pageNumber = -1
    /**
     * Taken from totalRecords of the first location in a page-0 reply. It is passed back with the
     * next-page request and handed to the list child.
     */
    private var pageCursor = 0L
    private val editorActionListener = FragmentEditorActionListener(this,2)
    val textWatcher = LazyProvider(x0_2(this,13))
    /**
     * The full category list, rebuilt by refreshContent; its first entry is the "0" all-categories
     * option.
     */
    val categoryFilters: ArrayList<OptionItem2> = ArrayList<OptionItem2>()

    /**
     * The categories applied to searches; each optionId is sent as a LocationTypeId. It is reset
     * to a copy of categoryFilters in onViewCreated and whenever refreshContent is asked to reset
     * filters.
     */
    val filterOptions: ArrayList<OptionItem2> = ArrayList<OptionItem2>()
    var searchText: String = ""
    private val filterVisible = true
    /**
     * switchViewMode reads this as 1 or 2, and the toolbar and refreshContent also branch on it.
     */
    var viewMode: Int = DEFAULT_MODE
    var locationProvider: LocationProvider? = null
    lateinit var footPrintViewModel: FootprintViewModel

    /**
     * Builds one right-side action whose icon depends on viewMode. A parent action holds the
     * alternate icon and shares the same listener. The left action is enabled from filterVisible.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val title =
            LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Lbl_GreenFootprint).uppercase()
        val rightActions: MutableList<ToolbarAction> = java.util.ArrayList()
        AppUtils2.getStringResource(R.string.scm_icon_bullet_list)
        // Shared with the click handler, which may change the right icon text
        val subIcon = Ref.ObjectRef<String>()
        subIcon.element = AppUtils2.getStringResource(R.string.scm_icon_bullet_list)
        val mainIcon: String
        // In mode 2 the main icon is the map type and the alternate is the bullet list; every
        // other mode swaps the two.
        if (viewMode == 2) {
            mainIcon = AppUtils2.getStringResource(R.string.scm_map_type)
            subIcon.element = AppUtils2.getStringResource(R.string.scm_icon_bullet_list)
        } else {
            mainIcon = AppUtils2.getStringResource(R.string.scm_icon_bullet_list)
            subIcon.element = AppUtils2.getStringResource(R.string.scm_map_type)
        }
        val accessibilityText: String = AppUtils2.getStringResource(R.string.view_outage_in_list)
        val contentDescriptionResId: Int = AppUtils2.getIntegerResource(R.integer.int_20)
        // The listener gets subIcon by reference, so it can read or change the alternate icon text
        // after this method returns.
        val listener: ClickDispatcher = ClickDispatcher(8, this, subIcon)
        val mainAction =
            ToolbarAction(
                mainIcon, listener, 1, accessibilityText, contentDescriptionResId, 32
            )
        // Captured here as a plain String, so a later change to subIcon.element does not alter the
        // parent action's text.
        val rightIconText: String = subIcon.element
        val accessibilityText2: String = AppUtils2.getStringResource(R.string.view_footprint_in_map)
        val contentDescriptionResId2: Int = AppUtils2.getIntegerResource(R.integer.int_20)
        mainAction.enabled = (true)
        mainAction.highlighted = (false)
        mainAction.parent =
            ToolbarAction(
                rightIconText,
                mainAction.listener,
                1,
                accessibilityText2,
                contentDescriptionResId2,
                32
            )
        rightActions.add(mainAction)
        val toolbarConfig: ToolbarConfig =
            BaseFragment.Companion.createToolbarWithClose(this, title, ArrayList(rightActions))
        toolbarConfig.hasLeftAction = (this@FootPrintFragment.filterVisible)
        return toolbarConfig
    }

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so these observers stop when it is destroyed. In
        // FootPrintUpdateLambda, case index 0 handles footprint pages and 1 handles search
        // results.
        footPrintViewModel.footprintLiveData.observe(
            this,
            FunctionObserverAdapter(
                FootPrintUpdateLambda(
                    this, 0
                ),
                9
            )
        )
        footPrintViewModel.searchFootprintLiveData.observe(
            this,
            FunctionObserverAdapter(FootPrintUpdateLambda(this, 1), 9)
        )
        footPrintViewModel.liveData.observe(this, DispatchObserver(this, 19))
    }

    override fun initViewModel() {
        // Scoped to this fragment. The lateinit field must be set before observeViewModel or any
        // request touches it.
        footPrintViewModel =
            ViewModelProvider(this).get(FootprintViewModel::class.java)
    }

    /**
     * An empty query shows the enter-city-or-zip alert and hides the keyboard without sending
     * anything. A non-empty query starts a fresh search at page 0.
     */
    fun onSearchAction() {
        val searchQuery = (this@FootPrintFragment.binding.layOutageSearch.getPayload() as SCMEditText).text.toString()
        if (searchQuery.length == 0) {
            AlertDialogViews.Companion.DEFAULT_CONFIG.showAlertDialog(
                this@FootPrintFragment.getLocalizedString(R.string.ML_Outages_ErrMsg_EnterCityZip),
                this@FootPrintFragment.requireActivity()
            )
            val activity = getActivity()
            if (activity != null) {
                hideKeyboardFromActivity(activity)
                return
            }
            return
        }
        // Resetting pageNumber to -1 makes the reply raise it to 0, so the reply replaces the
        // current items instead of appending to them.
        this@FootPrintFragment.resetPaging()
        this@FootPrintFragment.searchFootPrints(
            0,
            searchQuery
        )
    }

    /**
     * Skips the location check when locations are already loaded and no location request is
     * pending; in that case it only dismisses the progress indicator. Otherwise it asks the
     * provider to check location settings, with a callback into this fragment.
     */
    fun requestLocation() {
        if (this@FootPrintFragment.getActivity() != null) {
            // With no attached activity the provider is not created, and if none was set earlier
            // the safe call below does nothing.
            this@FootPrintFragment.locationProvider =
                LocationProvider(this@FootPrintFragment.requireActivity())
        }
        if (!this@FootPrintFragment
                .footPrintResponse
                .locations
                .isEmpty() && !this@FootPrintFragment.locationPending
        ) {
            AppUtils.dismissProgress()
            return
        }
        try {
            this@FootPrintFragment.locationProvider?.checkLocationSettings(
                FootprintCallback(this, 1)
            )
        } catch (e: java.lang.Exception) {
            // Exceptions from the settings check are only printed, so no new request is made.
            e.printStackTrace()
        }
    }

    /**
     * Puts paging back into its not-yet-loaded state; call it before any request that should start
     * a new list.
     */
    fun resetPaging() {
        this@FootPrintFragment.pageNumber = -1
        this@FootPrintFragment.pageCursor = 0L
    }

    /**
     * Binds views by hand: each required view is looked up in a fixed order, and the first one
     * missing aborts with its resource name in the exception.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the root must be a CoordinatorLayout for the binding cast
        // below.
        val rootView: View = inflater.inflate(R.layout.footprint_fragment, null, false)
        // Holds the ID currently being looked up, so the exception names exactly the view that was
        // not found.
        var missingId = R.id.fragmentContainer
        val fragmentContainer = rootView.findViewById<FrameLayout?>(
            R.id.fragmentContainer
        )
        if (fragmentContainer != null) {
            missingId = R.id.iconFilter
            val iconFilter = rootView.findViewById<IconTextView?>(R.id.iconFilter)
            if (iconFilter != null) {
                missingId = R.id.layOutageSearch
                val layOutageSearch = rootView.findViewById<View?>(R.id.layOutageSearch)
                if (layOutageSearch != null) {
                    val bindSearch = app.ui.viewbinding.SearchSection.bind(
                        layOutageSearch
                    )
                    missingId = R.id.llSearchAndIcon
                    val llSearchAndIcon = rootView.findViewById<LinearLayout?>(
                        R.id.llSearchAndIcon
                    )
                    if (llSearchAndIcon != null) {
                        missingId = R.id.rlContainer
                        val rlContainer = rootView.findViewById<RelativeLayout?>(
                            R.id.rlContainer
                        )
                        if (rlContainer != null) {
                            binding = FragmentBinding(
                                rootView as CoordinatorLayout,
                                fragmentContainer,
                                iconFilter,
                                bindSearch,
                                llSearchAndIcon,
                                rlContainer,
                                14)

                            return binding.root
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Relies on binding from onCreateView. It starts filterOptions as a copy of categoryFilters,
     * wires the search box and click handlers, and finally requests location.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        binding.iconFilter.contentDescription = getLocalizedString(R.string.ML_History_Lbl_Filter)
        filterOptions.clear()
        filterOptions.addAll(this.categoryFilters)
        // The filter icon and the search section are shown only when isHiddenItem returns true for
        // their keys; otherwise they are hidden.
        if (isHiddenItem("FootPrint.Type")) {
            binding.iconFilter.visibility = (View.VISIBLE)
        } else {
            binding.iconFilter.visibility = (View.GONE)
        }
        if (isHiddenItem("FootPrint.Search")) {
            binding.layOutageSearch
                .layout.visibility = (View.VISIBLE)
        } else {
            binding.layOutageSearch.layout.visibility = (View.GONE)
        }
        // The search section's payload is the SCMEditText. The text watcher is obtained through
        // textWatcher.get() when it is attached here.
        val editText: SCMEditText = binding.layOutageSearch.getPayload() as SCMEditText
        editText.hint = getLocalizedString(R.string.ML_SEARCH_CITY_ZIPCODE)
        editText.imeOptions = 3
        editText.setOnEditorActionListener(editorActionListener)
        editText.addTextChangedListener(textWatcher.get() as TextWatcher)

        // Both taps use the same listener class: index 0 is the filter icon, and 1 is the icon
        // inside the search section.
        binding
            .iconFilter
            .setOnClickListener(FilterClickListener(this, 0))
        (binding
            .layOutageSearch
            .getCorrelationId() as IconTextView).setOnClickListener(FilterClickListener(this, 1))
        requestLocation()
    }

    /**
     * Sends one page request of up to 10 results, tagged SEARCH_FOOTPRINT, with the current
     * coordinates and the applied category IDs. The reply arrives through searchFootprintLiveData
     * and goes to FootPrintUpdateLambda's search branch.
     */
    fun searchFootPrints(pageNum: Int, text3: String) {
        hideKeyboard()
        searchText = text3
        val filters: ArrayList<OptionItem2> = this@FootPrintFragment.filterOptions
        val locationTypeIds: MutableCollection<Int> = ArrayList<Int>(CollectionUtils.sizeOrDefault(filters))
        val iterator: Iterator<*> = filters.iterator()
        while (iterator.hasNext()) {
            // A non-numeric option ID becomes 0, the same value the all-categories option carries.
            // Example: options "0" and "5" send [0, 5].
            locationTypeIds.add(parseIntOrDefault(0, (iterator.next() as OptionItem2).optionId))
        }
        val latitude = this@FootPrintFragment.latitude
        val longitude = this@FootPrintFragment.longitude
        val handler = footPrintViewModel.footprintHandler.get()
        val params = HashMap<String, Any?>()
        // With no default service address, empty user and account values are sent.
        params["userid"] = SessionManager.getDefaultServiceAddress()?.userID ?: ""
        params["accountNumber"] = SessionManager.getDefaultServiceAddress()?.accountNumber ?: ""
        params["LanguageCode"] = AppUtils.getLanguageCode()
        params["SearchText"] = text3
        params["pagesize"] = 10
        val locationTypeArray = JSONArray()
        for (locationTypeId in locationTypeIds) {
            locationTypeArray.put(locationTypeId)
        }
        params["LocationTypeId"] = locationTypeArray
        params["Latitude"] = latitude
        params["Longitude"] = longitude
        params["pagenum"] = pageNum
        handler.sendWithFiles(
            "https://api.footprint.example/API/FootPrint/SearchMyFootPrint",
            "SEARCH_FOOTPRINT",
            params
        )
    }

    /**
     * Rebuilds the category options from footPrintData.favorites, optionally resets the applied
     * filters to all categories, then pushes the current items to the child that matches viewMode.
     * Example: favorites with IDs 3 and 7 give the options "0", "3" and "7".
     */
    fun refreshContent(footPrintData: ListHolder, shouldResetFilters: Boolean) {
        this@FootPrintFragment.categoryFilters.clear()
        val listItems = footPrintData.favorites


        val defaultOption = ("0" to LabelHelper.getResourceLabel(R.string.ML_ALL_CATEGORIES))

        categoryFilters.add(OptionItem2(defaultOption.first, defaultOption.second))

        for (ti in listItems) {
            categoryFilters.add(
                OptionItem2(ti.locationTypeId.toString(), ti.locationType)
            )
        }

        // Plain loads pass true, so the selection returns to every category. Search replies pass
        // false, so the chosen filters stay applied.
        if (shouldResetFilters) {
            this@FootPrintFragment.filterOptions.clear()
            this@FootPrintFragment.filterOptions.addAll(this@FootPrintFragment.categoryFilters)
        }

        // Index 0 updates the map child and index 1 the list child; a child that has not been
        // created yet is skipped.
        when (ModeHelper.toIndex(this@FootPrintFragment.viewMode)) {
            0 -> {
                if (this@FootPrintFragment.mapFragment is FootPrintMapFragment) {
                    (this@FootPrintFragment.mapFragment as FootPrintMapFragment).setFootprintLocations(
                        this@FootPrintFragment.getFootPrintItems()
                    )
                }
            }

            1 -> {
                if (this@FootPrintFragment.listFragment is FootprintListFragment) {
                    (this@FootPrintFragment.listFragment as FootprintListFragment).updateFootprints(
                        this@FootPrintFragment.getFootPrintItems(),
                        this@FootPrintFragment.getPageCursor(),
                        this@FootPrintFragment.getPageNumber()
                    )
                }
            }

            else -> {
                // Empty else branch - no action needed
            }
        }
    }

    /**
     * Stores the mode, then shows the matching child: mode 1 is the map and mode 2 is the list. A
     * child not yet created is built with footPrintResponse as its arguments and added with a
     * back-stack entry. An existing child is shown, the other child is hidden, and the current
     * items are pushed to it. newMode 0 throws NullPointerException; other values only hide the
     * keyboard.
     */
    fun switchViewMode(newMode: Int) {
        this@FootPrintFragment.viewMode = newMode
        if (newMode == 0) {
            throw NullPointerException()
        }
        val locations = this@FootPrintFragment.getFootPrintItems()

        when (newMode - 1) {
            0 -> {
                val currentFragment = this@FootPrintFragment.mapFragment

                // On first display the data travels in the arguments, so setFootprintLocations is
                // not called here.
                if (currentFragment == null) {
                    val footPrintData = footPrintResponse
                    val mapFragment = FootPrintMapFragment()
                    val fragmentArgs = Bundle().apply {
                        putParcelableArrayList(
                            "EXTRA_FOOTPRINT_DATA",
                            footPrintData.locations
                        )
                        putParcelableArrayList(
                            "EXTRA_FOOTPRINT_TYPE_DATA",
                            footPrintData.favorites
                        )
                    }
                    mapFragment.arguments = fragmentArgs
                    this@FootPrintFragment.mapFragment = mapFragment

                    AppUtils2.addFragment(
                        fragmentManager = childFragmentManager,
                        containerId = R.id.fragmentContainer,
                        fragment = mapFragment,
                        tag = "FootPrintMapFragment",
                        addToBackStack = true,
                        removeExisting = false
                    )
                } else {
                    // Hiding instead of removing keeps the list child and its state for switching
                    // back.
                    val listFragment = this@FootPrintFragment.listFragment
                    val transaction = childFragmentManager.beginTransaction()
                    if (listFragment != null) {
                        transaction.hide(listFragment)
                    }
                    transaction.show(currentFragment)
                    transaction.commit()

                    val mapFragmentCallback = this@FootPrintFragment.mapFragment
                    if (mapFragmentCallback is FootPrintMapFragment) {
                        mapFragmentCallback.setFootprintLocations(locations)
                    }
                }
            }

            1 -> {
                val listFragment = this@FootPrintFragment.listFragment

                // On first display the list gets its data through arguments, the same way the map
                // does above.
                if (listFragment == null) {
                    val footPrintData = footPrintResponse
                    val newListFragment = FootprintListFragment()
                    val fragmentArgs = Bundle().apply {
                        putParcelableArrayList(
                            "EXTRA_FOOTPRINT_DATA",
                            footPrintData.locations
                        )
                        putParcelableArrayList(
                            "EXTRA_FOOTPRINT_TYPE_DATA",
                            footPrintData.favorites
                        )
                    }
                    newListFragment.arguments = fragmentArgs
                    this@FootPrintFragment.listFragment = newListFragment

                    AppUtils2.addFragment(
                        fragmentManager = childFragmentManager,
                        containerId = R.id.fragmentContainer,
                        fragment = newListFragment,
                        tag = "FootPrintListFragment",
                        addToBackStack = true,
                        removeExisting = false
                    )
                } else {
                    val mapFragment = this@FootPrintFragment.mapFragment
                    val transaction = childFragmentManager.beginTransaction()
                    if (mapFragment != null) {
                        transaction.hide(mapFragment)
                    }
                    transaction.show(listFragment)
                    transaction.commit()

                    val listFragmentCallback = this@FootPrintFragment.listFragment
                    if (listFragmentCallback is FootprintListFragment) {
                        listFragmentCallback.updateFootprints(
                            locations,
                            this@FootPrintFragment.getPageCursor(),
                            this@FootPrintFragment.getPageNumber()
                        )
                    }
                }
            }

            else -> {
                // Unknown mode - no action needed
            }
        }

        // Clean up keyboard after mode switch
        activity?.let { hideKeyboardFromActivity(it) }
    }

    /**
     * Returns the backing list itself, not a copy; FootPrintUpdateLambda clears it and appends to
     * it directly.
     */
    fun getFootPrintItems(): ArrayList<Location2> {
        return footPrintItems
    }

    fun getPageNumber(): Int {
        return pageNumber
    }

    fun setPageCursor(pageCursor: Long) {
        this.pageCursor = pageCursor
    }

    fun getPageCursor(): Long {
        return pageCursor
    }

    fun setHasResults(hasResults: Boolean) {
        this.hasResults = hasResults
    }

    /**
     * Delegates to the child currently in the container if it handles back presses; otherwise it
     * returns false.
     */
    override fun onBackPressed(): Boolean {
        val backPressHandler: BackPressHandler? =
            this.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? BackPressHandler
        return if (backPressHandler != null) backPressHandler.onBackPressed() else false
    }
}
