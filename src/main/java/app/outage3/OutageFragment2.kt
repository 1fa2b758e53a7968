/*
 * Shows outage summaries in an expandable list, with a bottom sheet that totals outages, customers
 * affected and customers served, and, for a logged-in user, a status line. onCreateView inflates
 * the layout and builds two bindings from required child views. onViewCreated then reads the
 * selected tab and parcelable outage data from the arguments, tints and wires the sheet, fills the
 * status line and calls selectTab. selectTab feeds the tab's outages and summaries into
 * updateSummary and rebuilds the list through showOutageList, whose data follows showCurrent
 * rather than the tab. Location picks are forwarded to the parent fragment.
 */
package app.outage3

import android.graphics.Color
import app.ui.util.currentDateMinusFiveMinutes
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.animation.BottomSheetActionListener
import app.cache.sync.LabelHelper
import app.config.ConfigReader
import app.util.StringUtils
import app.db.schema.FragmentOutageListBinding
import app.maps.MapInteractionListener
import app.maps.MapStateCallback
import app.maps.OutageSearchFilter
import app.outage.ItemList
import app.outage.OutageItemList
import app.outage.OutageSummary
import app.outage.OutageSummary2
import app.outage2.NotificationHost
import app.outage2.OutageFormClickListener
import app.outage2.OutageFormHost
import app.outage2.SecondaryViewHolder
import app.resources.ResourceUtils
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.ui2.RadioCheckListener
import com.braintreepayments.api.g_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.SegmentedGroup
import com.pelnelio.scm.module.outage.model.OutageData

/**
 * Implements several host and callback interfaces so the list adapter, radio listener, sheet
 * listener and form click listeners can call back into it; several of those callbacks are empty
 * here.
 */
class OutageFragment2 : BaseFragment(),
    OutageSearchFilter,
    MapInteractionListener,
    MapStateCallback,
    OutageFormHost,
    NotificationHost {

    /**
     * When true, showOutageList expands the first group after setting its adapter; each
     * showOutageList call also overwrites it with the flag it receives.
     */
    var expandOnLoad: Boolean = false

    /**
     * Built in onCreateView; onViewCreated reads its fields, so it must run after onCreateView or
     * the lateinit access throws.
     */
    private lateinit var outageListBottomSheetBinding: g_2
    /**
     * Obtained from the sheet card in onViewCreated, where sheetCallback is registered on it.
     */
    private var behaviorSheet: BottomSheetBehavior<View>? = null
    /**
     * Caches the sheet's summary views; while it is null, updateSummary changes nothing.
     */
    private var detailsRefs: SecondaryViewHolder? = null

    private var listAdapter: OutageListAdapter? = null
    private lateinit var binding: FragmentOutageListBinding
    /**
     * Replaced in onViewCreated by the SELECTED_TAB argument, or by PLANNED when that is absent,
     * so this CURRENT default lasts only until then.
     */
    private var currentTab: ScheduleType = ScheduleType.CURRENT
    /**
     * Chooses between the current and planned shared lists and whether the adapter shows its
     * primary label; exposed through showCurrent.
     */
    private var showCurrentOnly = true
    override var showCurrent: Boolean
        get() = showCurrentOnly
        set(value) { showCurrentOnly = value }
    /**
     * Returns whichever adapter showOutageList built last, since each call replaces it.
     */
    val adapter2 get() = listAdapter
    /**
     * Both are read from the arguments in onViewCreated; when they are missing they stay null and
     * the summary shows zero counts.
     */
    private var currentOutageData: ItemList? = null
    private var plannedOutageData: OutageItemList? = null

    companion object {
        /**
         * Taken from OutageFragment when this companion is first initialised, so every instance of
         * this fragment reads the same lists.
         */
        val CURRENT_OUTAGES = OutageFragment.currentOutages
        val PLANNED_OUTAGES = OutageFragment.plannedOutages
    }

    private val radioGroupListener =
        RadioCheckListener(this, 3)

    private val sheetCallback = BottomSheetActionListener(this, 1)

    override fun getToolbarConfig(): ToolbarConfig? = null

    override fun onMapReady() {
    }

    /**
     * Forwards a picked location to the parent fragment only when it implements
     * MapInteractionListener; otherwise the pick is dropped.
     */
    override fun onLocationPicked(lng: LatLng) {
        val outageFragment = parentFragment as? MapInteractionListener
            ?: return
        outageFragment.onLocationPicked(lng)
    }

    /**
     * Every child looked up here must exist in the inflated layout, or requireChild throws
     * NullPointerException naming the missing resource, and the root must be a CoordinatorLayout
     * for the cast to succeed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireChild(root: View, id: Int): T =
            ViewFinder.findOrNull<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val view = inflater.inflate(R.layout.fragment_outage_list, container, false)
        val divider = requireChild<View>(view, R.id.divider)
        val expListView = requireChild<ExpandableListView>(view, R.id.expListView)
        val header = requireChild<LinearLayout>(view, R.id.header)
        val lblNoDataAvailable = requireChild<SCMTextView>(view, R.id.lblNoDataAvailable)
        val radCountryZipcode = requireChild<SegmentedGroup>(view, R.id.radCountryZipcode)
        val radCounty = requireChild<SCMRadioButton>(view, R.id.radCounty)
        val radZip = requireChild<SCMRadioButton>(view, R.id.radZip)
        val tvTime = requireChild<SCMTextView>(view, R.id.tv_time)
        binding = FragmentOutageListBinding(
            view as CoordinatorLayout,
            divider,
            expListView,
            header,
            lblNoDataAvailable,
            radCountryZipcode,
            radCounty,
            radZip,
            tvTime,
            13
        )

        // The bottom sheet views live inside the fragment's root view
        val root: View = binding.root
        val btnManageOutage = requireChild<LinearLayout>(root, R.id.btnManageOutage)
        val btnReportOutage = requireChild<SCMButton>(root, R.id.btnReportOutage)
        val llOutageListBottomSheet = requireChild<CardView>(root, R.id.llOutageListBottomSheet)
        val llOutagesCount = requireChild<LinearLayout>(root, R.id.llOutagesCount)
        val rlBottomSheetHeaderLayout = requireChild<FrameLayout>(root, R.id.rlBottomSheetHeaderLayout)
        val tvCustomersAffectedCount = requireChild<SCMTextView>(root, R.id.tvCustomersAffectedCount)
        val tvCustomersServedCount = requireChild<SCMTextView>(root, R.id.tvCustomersServedCount)
        val tvLastUpdateDate = requireChild<SCMTextView>(root, R.id.tvLastUpdateDate)
        val tvManageOutage = requireChild<SCMTextView>(root, R.id.tvManageOutage)
        val tvOutageStatus = requireChild<SCMTextView>(root, R.id.tvOutageStatus)
        val tvOutagesCount = requireChild<SCMTextView>(root, R.id.tvOutagesCount)
        outageListBottomSheetBinding = g_2(
            root,
            btnManageOutage,
            btnReportOutage,
            llOutageListBottomSheet,
            llOutagesCount,
            rlBottomSheetHeaderLayout,
            tvCustomersAffectedCount,
            tvCustomersServedCount,
            tvLastUpdateDate,
            tvManageOutage,
            tvOutageStatus,
            tvOutagesCount,
            13
        )
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header time is set once when the view is created and is not refreshed later.
        binding.tvTime.text = currentDateMinusFiveMinutes()

        // A missing key, or a value that is not a ScheduleType, falls back to PLANNED.
        currentTab = arguments?.getSerializable("SELECTED_TAB") as? ScheduleType
            ?: ScheduleType.PLANNED
        // getParcelable gives null for an absent key; updateSummary then counts 0 outages, 0
        // affected and 0 served.
        currentOutageData = arguments?.getParcelable("CURRENT_OUTAGE_DATA")
        plannedOutageData = arguments?.getParcelable("PLANNED_OUTAGE_DATA")

        // The sheet card and some header views are tinted with the configured button colour;
        // Color.parseColor throws if that string is not a valid colour, and the cast fails if that
        // header's background is not a GradientDrawable.
        val sheet: View = outageListBottomSheetBinding.h as CardView
        (outageListBottomSheetBinding.b as LinearLayout).setBackgroundColor(Color.parseColor(UiHelper.buttonColor));
        ((outageListBottomSheetBinding.f as LinearLayout).background as GradientDrawable).setStroke(
            UiHelper.dpToPx(1),
            Color.parseColor(UiHelper.buttonColor)
        )
        (outageListBottomSheetBinding.k as SCMTextView).setTextColor(Color.parseColor(UiHelper.buttonColor));


        // below line is used to get the
        // instance of our bottom sheet behavior.
        behaviorSheet = BottomSheetBehavior.from(sheet)

        // Without an attached context the holder is never built, so detailsRefs stays null and no
        // summary is shown.
        context?.let {
            detailsRefs = with(SecondaryViewHolder()) {
                val containerPool: MutableList<ViewGroup> = mutableListOf()
                footer = sheet.findViewById<View>(R.id.btnReportOutage)
                actionRow = sheet.findViewById<View>(R.id.btnManageOutage)
                //Hide itemview when not logged in
                if (!SessionManager.isSessionValid() || !ResourceUtils.isHiddenItem("Outages.Notifications")) {
                    // The row is shown only when the session is valid and
                    // ResourceUtils.isHiddenItem returns true for the notifications key; if either
                    // check fails, it is hidden.
                    actionRow?.hide()
                } else {
                    actionRow?.show()
                }

                sheet.findViewById<TextView>(R.id.tvOutageStatus)
                // findViewById returns null for an ID not in the sheet, and the holder's safe
                // calls then skip that view.
                divider = sheet.findViewById<View>(R.id.llOutageCount)
                title = sheet.findViewById<TextView>(R.id.tvOutagesCount)
                subtitle = sheet.findViewById<TextView>(R.id.tvCustomersAffectedCount)
                amount = sheet.findViewById<TextView>(R.id.tvLastUpdateDate)
                note = sheet.findViewById<TextView>(R.id.tvCustomersServedCount)
                sheet.findViewById<View>(R.id.layMapLegend)
                sheet.findViewById<View>(R.id.layWeather)
                sheet.findViewById<SCMSwitchButton>(R.id.swtButtonWeather)
                sheet.findViewById<View>(R.id.llOutageMapLegend)
                sheet.findViewById<View>(R.id.llWeatherView)
                sheet.findViewById<View>(R.id.chkLoop)


                divider?.show()
                // Both listeners receive the holder rather than the fragment; index 0 marks the
                // report button and 1 the manage button.
                footer?.setOnClickListener(OutageFormClickListener(this, 0))
                actionRow?.setOnClickListener(OutageFormClickListener(this, 1))
                // Returning the holder from with makes it the value stored in detailsRefs.
                this
            }
        }
        // Gives the holder references back to this fragment, so its detail and status callbacks
        // reach this instance.
        detailsRefs?.let { holder ->
            holder.detailHolder = this
            holder.statusHolder = this
        }
        behaviorSheet?.addBottomSheetCallback(sheetCallback)

        // Logged in, the status compares the service address zip with the current-outage entries,
        // whatever tab is selected. A null zip matches no entry.
        val statusView = outageListBottomSheetBinding.l as SCMTextView
        if (SessionManager.isSessionValid()) {
            statusView.show()
            val sharedPreference = SessionManager.currentServiceAddress()
            val loginId = sharedPreference?.zipCode
            // Only whether a match exists matters; for example, a service zip of 390001 matches if
            // any current outage has zip 390001, which selects the outage label.
            val isCheckNoDataAvailable = currentOutageData?.outages?.find { loginId != null && it.zipCode == loginId }
            if (isCheckNoDataAvailable != null) {
                statusView.text =
                    LabelHelper.getResourceLabel(R.string.ML_SERVICE_OUTAGE)
            } else {
                statusView.text =
                    LabelHelper.getResourceLabel(R.string.ML_SERVICE_NOT_OUTAGE)
            }
        } else {
            // INVISIBLE keeps the status line's space in the layout while hiding its text.
            statusView.visibility = View.INVISIBLE
        }
        binding.radCountryZipcode.setOnCheckedChangeListener(radioGroupListener)
        // This adapter is replaced almost at once, because selectTab below calls showOutageList,
        // which builds a new one from the same showCurrentOnly choice.
        listAdapter = OutageListAdapter(
            requireContext(),
            if (showCurrentOnly) CURRENT_OUTAGES else PLANNED_OUTAGES
        ).apply {
            showPrimaryLabel = showCurrentOnly
        }
        listAdapter?.selectionListener = this
        binding.expListView.setAdapter(listAdapter)
        // Runs last so the summary and list use the arguments read above.
        selectTab(currentTab)
    }

    /**
     * Counts the entries for the outage total, sums customerCount as Long for customers affected
     * and formats it with AppUtils, and takes customers served from the first tag only. For
     * example, two entries with 120 and 30 customers show 2 and the formatted 150. The update
     * label shows the current time minus five minutes.
     */
    fun updateSummary(entries: ArrayList<OutageData>?, tags: ArrayList<OutageSummary2>?) {
        val lastUpdate =
            currentDateMinusFiveMinutes()
        detailsRefs?.let { holder ->
            holder.divider?.show()
            val totalOutages = entries?.size ?: 0
            val totalCustomersAffected = entries?.sumOf { it.customerCount.toLong() } ?: 0L
            // Only the first tag is read. A null or empty list gives 0.
            val totalCustomersServed = tags?.getOrNull(0)?.totalCustomersServed ?: 0

            holder.title?.text = totalOutages.toString()
            holder.subtitle?.text = totalCustomersAffected.let{ AppUtils.formatNumber(it) }
            holder.note?.text = totalCustomersServed.toString()
            // The Updated label and the time are joined with a single space into the amount view.
            holder.amount?.let { view ->
                StringUtils.setFormattedText(
                    LabelHelper.getResourceLabel(R.string.ML_Updated),
                    " ",
                    lastUpdate,
                    view
                )
            }
        }
    }

    /**
     * The tab decides only the summary source, CURRENT reading currentOutageData and any other tab
     * plannedOutageData; the list still follows showCurrentOnly and reuses the stored
     * expandOnLoad.
     */
    fun selectTab(defaultSelectedTab: ScheduleType) {
        updateSummary(
            if (defaultSelectedTab == ScheduleType.CURRENT) currentOutageData?.outages else plannedOutageData?.outages,
            if (defaultSelectedTab == ScheduleType.CURRENT) currentOutageData?.summaries else plannedOutageData?.summaries
        )
        val dataList = if (showCurrentOnly) CURRENT_OUTAGES else PLANNED_OUTAGES
        showOutageList(dataList, expandOnLoad)
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, and reattaches the
     * selection listener to it. Group 0 is expanded only for a non-empty list with isExpandOnLoad
     * set, and an empty list shows the no-data label instead.
     */
    override fun showOutageList(dataList: ArrayList<OutageSummary>, isExpandOnLoad: Boolean) {
        listAdapter = OutageListAdapter(requireContext(), dataList).apply {
            showPrimaryLabel = showCurrentOnly
        }
        // Stored so that a later selectTab call repeats the same expand choice.
        expandOnLoad=isExpandOnLoad
        listAdapter?.selectionListener = this
        binding.expListView.setAdapter(listAdapter)
        if (dataList.isNotEmpty() && isExpandOnLoad) {
            binding.expListView.expandGroup(0)
        }
        if (dataList.isEmpty())
            binding.lblNoDataAvailable.show()
        else
            binding.lblNoDataAvailable.hide()
    }

    fun onRefresh() {
    }

    /**
     * The cancel and clear callbacks leave the list and summary as they are.
     */
    override fun onCancel() {
    }

    fun onSessionChanged() {
    }

    override fun onClear() {
    }
}
