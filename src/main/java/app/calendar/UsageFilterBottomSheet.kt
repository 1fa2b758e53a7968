/*
 * Shows a full-screen dialog for filtering usage data. It inflates the filter layout, binds every
 * required child view into a FormBinding, gives the option radio buttons their backgrounds and
 * sets up a toolbar with a back action. Picked values live in plain fields, and several paired
 * properties below are second names for the same field, so either name reads and writes one value.
 * Clicks are handled by CalendarClickListener instances that carry this sheet and a fixed index.
 * applyFilter copies the fields and both switch states into the filter's settings, asks the view
 * model's second part to reload usage data and closes the sheet.
 */
package app.calendar

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView

import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.chooser.OptionItem
import app.model2.PeriodState
import app.model2.MeterInfo
import model.YearRange
import app.altaza.ViewStatePair
import app.layout.FormBinding
import app.alert.MultiHelper
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.storage.ViewFinder
import app.input.InputFieldController
import app.ui.util.AppUtils
import androidx.activity.TaskRunnable
import com.pelnelio.intellismart.mgvcl.R

import java.util.Date

class UsageFilterBottomSheet : BaseDialogFragment() {

    /**
     * Starts at -1, which is outside any list index.
     */
    var selectedIndex: Int = -1
    var meterType: PeriodState? = null
    var fromDate: Date? = null
    var toDate: Date? = null
    /**
     * Set only by onCreateView and cleared by onDestroyView, so it is non-null only while the
     * sheet's view exists.
     */
    var binding: FormBinding? = null
    var pickedDate: Date? = null

    var filterParams: MeterInfo? = null

    var startDateItem: InputFieldController? = null
    var endDateItem: InputFieldController? = null
    var selectedPeriod: InputFieldController? = null

    var netUsage: Boolean = false

    var monthSelector: OptionItem? = null

    /**
     * Created once with the sheet and never replaced, so a reference taken to it stays the same
     * list; selectedMeterList is a separate nullable list.
     */
    val _selectedMeters = mutableListOf<Any?>()
    var selectedMeterList: MutableList<Any?>? = null

    var enabled: Boolean = true

    /** The filter being edited, kept in meterType. */
    var usageFilter: PeriodState?
        get() = meterType
        set(value) {
            meterType = value
        }

    /** Utility of the screen: 1 power, 2 water, 3 gas. */
    var utilityType: Int = 1

    /**
     * Like the other paired properties here, this has no storage of its own: its getter and setter
     * go straight to the field it wraps, so a write through either name is seen through both.
     */
    var selectedMeter: MeterInfo?
        get() = filterParams
        set(value) {
            filterParams = value
        }

    var selectedDate: Date?
        get() = pickedDate
        set(value) {
            pickedDate = value
        }

    var fromDateField: InputFieldController?
        get() = startDateItem
        set(value) {
            startDateItem = value
        }

    var toDateField: InputFieldController?
        get() = endDateItem
        set(value) {
            endDateItem = value
        }

    var selectedYear: OptionItem?
        get() = monthSelector
        set(value) {
            monthSelector = value
        }

    /** The two newest year ranges offered, newest first, and their option items. */
    var yearRanges: ArrayList<YearRange>? = null
    /**
     * Typed Any? so items of other types can be added, but only the OptionItem entries reach the
     * year picker through selectedMeters.
     */
    val yearItems = ArrayList<Any?>()

    /** The year option items, as the year picker takes them. */
    val selectedMeters: ArrayList<OptionItem>
        get() = yearItems.filterIsInstanceTo(ArrayList())
    var yearField: InputFieldController?
        get() = selectedPeriod
        set(value) {
            selectedPeriod = value
        }

    var viewModel: ViewStatePair? = null

    /**
     * The listeners are built once with the fragment, not with the view, so the same instances
     * serve every view the sheet inflates. The index passed with this sheet is what tells them
     * apart.
     */
    val dateClickListener = CalendarClickListener(this, 0)

    val periodClickListener = CalendarClickListener(this, 1)

    val filterClickListener = CalendarClickListener(this, 2)

    /** The listeners above under the fields they serve: from date, to date and year. */
    val fromDateClickListener: CalendarClickListener
        get() = dateClickListener

    val toDateClickListener: CalendarClickListener
        get() = periodClickListener

    val yearClickListener: CalendarClickListener
        get() = filterClickListener

    /**
     * One slot for the whole class, shared by every instance of the sheet rather than held per
     * fragment.
     */
    companion object {
        var instance: UsageFilterBottomSheet? = null
    }

    // Sends the "select date" analytics event for the current utility type
    fun showSelectDateAnalytics() {
        // Reads the utility type from the filter in meterType, not from this sheet's own
        // utilityType field. With a null filter, or a value other than 1, 2 or 3, no event is
        // sent.
        when (meterType?.utilityType) {
            1 -> trackDialogEvent(
                moduleName = "Usage",
                screenName = "UsagePower",
                eventActionName = "Click_Power_SelectDate",
                eventActionType = "USA_01_01_12"
            )
            2 -> trackDialogEvent(
                moduleName = "Usage",
                screenName = "UsageWater",
                eventActionName = "Click_Water_SelectDate",
                eventActionType = "USA_01_01_23"
            )
            3 -> trackDialogEvent(
                moduleName = "Usage",
                screenName = "UsageGas",
                eventActionName = "Click_Gas_SelectDate",
                eventActionType = "USA_01_01_33"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it is called here in
        // onCreate. STYLE_NORMAL gives a normal dialog frame drawn with the app theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false. Returning it hands it to the fragment,
        // which then adds it to the layout itself.
        val view = inflater.inflate(R.layout.usage_filter_bottom_sheet, container, false)
        // Id of the view looked up last; reported when it is missing
        var missingId = R.id.bottom_layout
        // Each lookup first records its id in missingId and leaves the labelled block as soon as a
        // view is null. Falling out of the block therefore always means the last recorded view is
        // missing. For example, if rbDay is absent, missingId is R.id.rbDay and the exception
        // names that resource.
        run bind@{
            val bottomLayout = ViewFinder.findChildViewById(view, R.id.bottom_layout) as LinearLayout? ?: return@bind
            missingId = R.id.btnApplyFilters
            val btnApplyFilters = ViewFinder.findChildViewById(view, R.id.btnApplyFilters) as SCMButton? ?: return@bind
            missingId = R.id.btnCancelFilters
            val btnCancelFilters = ViewFinder.findChildViewById(view, R.id.btnCancelFilters) as SCMButton? ?: return@bind
            missingId = R.id.calendarView
            val calendarView = ViewFinder.findChildViewById(view, R.id.calendarView) as CalendarView? ?: return@bind
            missingId = R.id.disclamair
            val disclamair = ViewFinder.findChildViewById(view, R.id.disclamair) as SCMTextView? ?: return@bind
            missingId = R.id.eltFromDateDaily
            val eltFromDateDaily = ViewFinder.findChildViewById(view, R.id.eltFromDateDaily) as ExSCMTextView? ?: return@bind
            missingId = R.id.eltToDateDaily
            val eltToDateDaily = ViewFinder.findChildViewById(view, R.id.eltToDateDaily) as ExSCMTextView? ?: return@bind
            // This unchecked cast throws ClassCastException, not the missing-view error, if the
            // layout's root is not a LinearLayout. The same root is passed to FormBinding twice.
            val root = view as LinearLayout
            missingId = R.id.icRightArrow
            val icRightArrow = ViewFinder.findChildViewById(view, R.id.icRightArrow) as IconTextView? ?: return@bind
            missingId = R.id.lblSelectMeter
            val lblSelectMeter = ViewFinder.findChildViewById(view, R.id.lblSelectMeter) as SCMTextView? ?: return@bind
            missingId = R.id.llFilterDetails
            val llFilterDetails = ViewFinder.findChildViewById(view, R.id.llFilterDetails) as LinearLayout? ?: return@bind
            missingId = R.id.ll_fromdate
            val llFromdate = ViewFinder.findChildViewById(view, R.id.ll_fromdate) as LinearLayout? ?: return@bind
            missingId = R.id.llSelectedMeter
            val llSelectedMeter = ViewFinder.findChildViewById(view, R.id.llSelectedMeter) as LinearLayout? ?: return@bind
            missingId = R.id.ll_todate
            // ll_todate is only checked for presence: a missing one still ends binding with its id
            // reported, but the view itself is not kept in the binding.
            if (ViewFinder.findChildViewById(view, R.id.ll_todate) as LinearLayout? == null) return@bind
            missingId = R.id.monthPicker
            val monthPicker = ViewFinder.findChildViewById(view, R.id.monthPicker) as MonthPicker? ?: return@bind
            missingId = R.id.netUsageDivider
            val netUsageDivider = ViewFinder.findChildViewById<View>(view, R.id.netUsageDivider) ?: return@bind
            // The divider is wrapped here rather than passed as a bare view. The same is done with
            // the weather divider below.
            val netUsageHelper = MultiHelper(netUsageDivider, 8)
            missingId = R.id.rbBiMonthly
            val rbBiMonthly = ViewFinder.findChildViewById(view, R.id.rbBiMonthly) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbDay
            val rbDay = ViewFinder.findChildViewById(view, R.id.rbDay) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbHour
            val rbHour = ViewFinder.findChildViewById(view, R.id.rbHour) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbMinute
            val rbMinute = ViewFinder.findChildViewById(view, R.id.rbMinute) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbMonth
            val rbMonth = ViewFinder.findChildViewById(view, R.id.rbMonth) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbSeasonal
            val rbSeasonal = ViewFinder.findChildViewById(view, R.id.rbSeasonal) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbUsageUnitType1
            val rbUsageUnitType1 = ViewFinder.findChildViewById(view, R.id.rbUsageUnitType1) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbUsageUnitType2
            val rbUsageUnitType2 = ViewFinder.findChildViewById(view, R.id.rbUsageUnitType2) as SCMRadioButton? ?: return@bind
            missingId = R.id.rbUsageUnitType3
            val rbUsageUnitType3 = ViewFinder.findChildViewById(view, R.id.rbUsageUnitType3) as SCMRadioButton? ?: return@bind
            missingId = R.id.rgDuration
            val rgDuration = ViewFinder.findChildViewById(view, R.id.rgDuration) as FlexBoxRadioGroup? ?: return@bind
            missingId = R.id.rlSelectedMeter
            val rlSelectedMeter = ViewFinder.findChildViewById(view, R.id.rlSelectedMeter) as RelativeLayout? ?: return@bind
            missingId = R.id.rldailydates
            val rldailydates = ViewFinder.findChildViewById(view, R.id.rldailydates) as LinearLayout? ?: return@bind
            missingId = R.id.segmentGroup
            val segmentGroup = ViewFinder.findChildViewById(view, R.id.segmentGroup) as FlexBoxRadioGroup? ?: return@bind
            missingId = R.id.select_period_tv
            val selectPeriodTv = ViewFinder.findChildViewById(view, R.id.select_period_tv) as SCMTextView? ?: return@bind
            missingId = R.id.swNetUsage
            val swNetUsage = ViewFinder.findChildViewById(view, R.id.swNetUsage) as SCMSwitchButton? ?: return@bind
            missingId = R.id.swWeather
            val swWeather = ViewFinder.findChildViewById(view, R.id.swWeather) as SCMSwitchButton? ?: return@bind
            missingId = R.id.tvChooseYear
            val tvChooseYear = ViewFinder.findChildViewById(view, R.id.tvChooseYear) as ExSCMTextView? ?: return@bind
            missingId = R.id.txtSelectedMeter
            val txtSelectedMeter = ViewFinder.findChildViewById(view, R.id.txtSelectedMeter) as SCMTextView? ?: return@bind
            missingId = R.id.weatherDivider
            val weatherDivider = ViewFinder.findChildViewById<View>(view, R.id.weatherDivider) ?: return@bind
            val weatherHelper = MultiHelper(weatherDivider, 8)
            binding = FormBinding(
                root,
                bottomLayout,
                btnApplyFilters,
                btnCancelFilters,
                calendarView,
                disclamair,
                eltFromDateDaily,
                eltToDateDaily,
                root,
                icRightArrow,
                lblSelectMeter,
                llFilterDetails,
                llFromdate,
                llSelectedMeter,
                monthPicker,
                netUsageHelper,
                rbBiMonthly,
                rbDay,
                rbHour,
                rbMinute,
                rbMonth,
                rbSeasonal,
                rbUsageUnitType1,
                rbUsageUnitType2,
                rbUsageUnitType3,
                rgDuration,
                rlSelectedMeter,
                rldailydates,
                segmentGroup,
                selectPeriodTv,
                swNetUsage,
                swWeather,
                tvChooseYear,
                txtSelectedMeter,
                weatherHelper
            )
            // This is the only successful exit: the binding is filled and the inflated root is
            // returned.
            return root
        }
        // Reached only when a lookup returned null. getResourceName turns the last recorded id
        // into a readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView either sets binding or throws, so in the normal lifecycle this assertion
        // holds. Calling it outside that window would throw.
        val b = binding!!
        // createOptionDrawable is called once for each radio button, rather than one result being
        // shared among them.
        b.rbMinute.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.rbDay.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.radioHrly.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.rbMonth.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.rbSeasonal.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.rbBiMonthly.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.rbUsageUnitType1.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.rbUsageUnitType2.setBackground(AppHelper.createOptionDrawable(requireContext()))
        b.rbUsageUnitType3.setBackground(AppHelper.createOptionDrawable(requireContext()))

        // The label is fetched once and used both as the centre text and as the toolbar text.
        val filterUsage = LabelHelper.getResourceLabel(R.string.ML_Filter_Usage)
        val toolbarConfig = ToolbarConfig().apply {
            setLeftIcon(
                GlobalAccess.getInstance()
                    .getString(R.string.scm_arrow_left),
                CalendarClickListener(this@UsageFilterBottomSheet, 3),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(2, filterUsage)
        }
        toolbarConfig.setToolbarText(filterUsage);
        // The toolbar is applied only when the fragment is attached to an Activity. The explicit
        // cast is needed because context is a getter, so Kotlin cannot smart-cast it.
        if (context is Activity) {
            AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, view)
        }
        // Posting defers the task until the view is attached and the current main-thread work has
        // finished, so it runs after this setup is done.
        view.post(TaskRunnable(this, 29))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from keeping a destroyed view tree. Later code
        // such as applyFilter's binding?.let then skips the view reads.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // super.onStart() has shown the dialog by now, so the full-screen size set here replaces
        // the window's default size. When there is no dialog, nothing is changed.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Stores the picked dates, year and the net usage and weather switches in the filter, reloads
     * the usage screen the sheet was opened from and closes the sheet.
     */
    fun applyFilter() {
        // With no filter or no settings, none of the dates, year or switch values are stored, yet
        // the meter is still assigned to the filter, data is reloaded and the sheet closes.
        val settings = usageFilter?.settings()
        if (settings != null) {
            settings.startDate = fromDate
            settings.endDate = toDate
            settings.dueDate = selectedDate
            settings.owner = selectedYear
            // The switches are read only while the view exists. The casts throw if those binding
            // entries are not SCMSwitchButton views.
            binding?.let {
                // The net usage switch goes into reminder and the weather switch into completed.
                settings.reminder = (it.netUsageSwitch as SCMSwitchButton).isChecked
                settings.completed = (it.weatherSwitch as SCMSwitchButton).isChecked
            }
        }
        usageFilter?.selectedMeter = selectedMeter
        // The reload runs before the sheet closes, so the screen behind it refreshes with the new
        // filter. Nothing is reloaded if viewModel or its second part is null.
        viewModel?.second?.reloadUsageData()
        // Passing false uses plain dismiss, which throws IllegalStateException if the host has
        // already saved its state.
        closeSheet(false, false)
    }

    fun closeSheet(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // Only allowStateLoss picks the dismiss variant; fromOnDismiss does not affect what
        // happens here.
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
