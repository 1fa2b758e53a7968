/*
 * Presents a form for choosing a service type, a meter and a date range, and sends that choice to
 * UsageViewModel to request Green Button usage data. onCreateView binds the layout into a
 * ViewBindingHolder. onViewCreated then builds the service-type list from the current service
 * address, wires the two date fields and the buttons, asks the view model for meters and renders
 * the form. Results come back through the observers that observeViewModel registers, each one
 * tagged with a number. BaseFragment must call initViewModel before observeViewModel, and
 * onCreateView must run before onViewCreated or updateUi, because both read binding with !!.
 */
package app.greenbutton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import http.ViewBindingHolder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import app.chooser.OptionItem2
import app.model2.GreenButtonRequestData
import app.model2.MeterInfo
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.formatWithPatternUs
import app.ui.util.parseDateOrToday
import app.ui.util.yesterdayTimestamp
import app.ui.util.currentCalendar
import app.ui.util.addMonths
import app.ui.util.showDatePicker
import app.ui.util.hide
import app.ui.util.setForegroundHighlight
import app.ui2.TextDrawable
import app.storage.ViewFinder
import app.cache.sync.LabelHelper
import app.resources.ResourceUtils
import app.usage.viewmodel.UsageViewModel
import app.input.InputFieldController
import app.media2.ActivityResultDispatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.mediapicker.DispatchObserver
import app.billing.history.DateSelectListener
import payment.location.FunctionObserverAdapter
import app.layout.ButtonBarBinding
import app.ui.util.SessionManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Form state is held in fields rather than in the binding, so it outlives the view: the chosen
 * service type, the meter, both dates and the meter list.
 */
class GreenButtonDownloadFragment : BaseFragment() {

    /**
     * Assigned only in initViewModel; reading it earlier, from observeViewModel or a click
     * listener, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UsageViewModel

    var meterInfo: GreenButtonRequestData? = null
    var selectedMeter: MeterInfo? = null
    var utilityLabel: String? = null
    /**
     * Holds the primary service type only until onViewCreated replaces it with the
     * UTILITY_TYPE_KEY argument.
     */
    var utilityType: Int = app.registration5.AppUtils.getPrimaryServiceType()
    private val serviceTypes = ArrayList<ServiceType>()
    private val serviceTypeItems = ArrayList<OptionItem2>()
    /**
     * Default selection: Power with code "E". It stays in effect when the current service address
     * yields no enabled service types.
     */
    private var selectedServiceType: ServiceType =
        ServiceType(LabelHelper.getResourceLabel(R.string.Usage_Power), "Power", "E")
    /**
     * updateUi makes the meter row clickable only while this list is non-empty.
     */
    val selectableMeters = ArrayList<MeterInfo>()
    /**
     * Default start is 30 days before now, formatted and parsed with the same "MM/dd/yyyy
     * hh:mm:ss" pattern.
     */
    var fromDate: Date? = parseDateOrToday(
        SimpleDateFormat(
            "MM/dd/yyyy hh:mm:ss",
            Locale.getDefault()
        ).format(Calendar.getInstance().apply { add(
            Calendar.DAY_OF_MONTH, -30) }
                .time), "MM/dd/yyyy hh:mm:ss")
    /**
     * Default end is yesterday, so the initial range runs from 30 days ago to yesterday.
     */
    var toDate: Date? = parseDateOrToday(yesterdayTimestamp(),"MM/dd/yyyy hh:mm:ss")
    private var fromDatePicker: InputFieldController? = null
    private var toDatePicker: InputFieldController? = null
    /**
     * Lower bound for both pickers: 24 months before the current calendar date.
     */
    private val minDate = addMonths(currentCalendar(), -24)
    /**
     * Upper bound for both pickers equals the default end date, so neither picker can choose today
     * or later.
     */
    private val maxDate = parseDateOrToday(yesterdayTimestamp(),"MM/dd/yyyy hh:mm:ss")

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(
            ModuleHelper.getModuleTitle("GREEN_BUTTOON_DOWNLOAD")
        )

    override fun observeViewModel() {
        // Each of the three result streams gets its own GreenButtonResultHandler, told apart by
        // index 0, 1 or 2, and all three share adapter tag 18.
        viewModel.usageMeterData.observe(
            this, FunctionObserverAdapter(GreenButtonResultHandler(this, 0), 18))
        viewModel.greenButtonCountData.observe(
            this, FunctionObserverAdapter(GreenButtonResultHandler(this, 1), 18))
        viewModel.greenButtonMailData.observe(
            this, FunctionObserverAdapter(GreenButtonResultHandler(this, 2), 18))
        // The general liveData stream goes to DispatchObserver with tag 25 instead of a result
        // handler.
        viewModel.liveData.observe(this, DispatchObserver(this, 25))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UsageViewModel::class.java)
    }
    var firstLoad = true
    private var binding: ViewBindingHolder? = null
    /**
     * The cached copy of the downloaded data that is written where the user chooses to save it.
     */
    var cacheFilePath: String? = null
    var isNoteShown = false

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, before it is started, as the Activity Result API requires. Results go to
     * ActivityResultDispatcher with tag 7.
     */
    val dataDownloadLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultDispatcher(this, 7)::onActivityResult
    )

    /**
     * Stores the date in one end of the range, then rewrites both fields as "dd MMM yyyy", so a
     * single call refreshes both displays.
     */
    fun setDate(
        date: Date?,
        isStarDate: Boolean
    ) {
        if (isStarDate) {
            fromDate = date
        } else {
            toDate = date
        }

        // Both controllers are null until onViewCreated builds them; before that, this method only
        // stores the date.
        fromDatePicker?.applyText(
            formatWithPatternUs("dd MMM yyyy", fromDate)
        )
        toDatePicker?.applyText(
            formatWithPatternUs("dd MMM yyyy", toDate)
        )
    }

    /**
     * Opens a picker limited to minDate through maxDate. A start-date request opens at fromDate,
     * an end-date request at toDate, and DateSelectListener carries the flag so the chosen date
     * goes back to the right end.
     */
    fun showDatePicker(isStartDate: Boolean) {
        app.ui.util.showDatePicker(
            fragmentManager = childFragmentManager,
            selector = DateSelectListener(
                1,
                this,
                isStartDate
            ),
            minDate = minDate,
            maxDate = maxDate,
            openAtDate = if (isStartDate) fromDate else toDate
        )
    }

    fun updateUi() {
        // Requires binding to be set, otherwise the !! throws a NullPointerException.
        with(binding!!) {
            llButtonLayout.btnSubmit.text = getLocalizedString(R.string.ML_Download_Your_Data)
            tvServiceTypeTitle.text = selectedServiceType.label
            // With a meter chosen, the field shows its number followed by a space; otherwise it
            // shows the localized "select meter" label.
            tvSelectedMeterValue.text = selectedMeter?.let { it.meterNumber + " " }
                ?: LabelHelper.getResourceLabel(R.string.ML_Common_SelectMeter)
            llSelectedMeter.isClickable = selectableMeters.isNotEmpty()
        }
    }

    // Binds the layout's views; fails with the resource name of the first missing one.
    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.green_button_download_fragment, parent, false)
        // Assigned exactly once, on whichever branch finds the first missing view, which is why it
        // can be a val declared before the nested checks.
        val id: Int

        val edtFromDate = ViewFinder.findChildViewById(view, R.id.edtFromDate) as ExSCMTextView?
        if (edtFromDate != null) {
            val edtToDate = ViewFinder.findChildViewById(view, R.id.edtToDate) as ExSCMTextView?
            if (edtToDate != null) {
                val icRightArrow = ViewFinder.findChildViewById(view, R.id.icRightArrow) as IconTextView?
                if (icRightArrow != null) {
                    val icServiceTypeRightArrow =
                        ViewFinder.findChildViewById(view, R.id.icServiceTypeRightArrow) as IconTextView?
                    if (icServiceTypeRightArrow != null) {
                        val llButtonLayout = ViewFinder.findChildViewById<View>(view, R.id.llButtonLayout)
                        if (llButtonLayout != null) {
                            // Binds the included button bar, which supplies btnSubmit and
                            // btnCancel.
                            val buttonBarBinding = ButtonBarBinding.bind(llButtonLayout)
                            val llSelectedMeter =
                                ViewFinder.findChildViewById(view, R.id.llSelectedMeter) as LinearLayout?
                            if (llSelectedMeter != null) {
                                val llServiceType =
                                    ViewFinder.findChildViewById(view, R.id.llServiceType) as LinearLayout?
                                if (llServiceType != null) {
                                    val rlSelectedMeter =
                                        ViewFinder.findChildViewById(view, R.id.rlSelectedMeter) as RelativeLayout?
                                    if (rlSelectedMeter != null) {
                                        val rlServiceType =
                                            ViewFinder.findChildViewById(view, R.id.rlServiceType) as RelativeLayout?
                                        if (rlServiceType != null) {
                                            val txtSelectedMeter =
                                                ViewFinder.findChildViewById(view, R.id.txtSelectedMeter) as SCMTextView?
                                            if (txtSelectedMeter != null) {
                                                val txtServiceType =
                                                    ViewFinder.findChildViewById(view, R.id.txtServiceType) as SCMTextView?
                                                if (txtServiceType != null) {
                                                    binding = ViewBindingHolder(
                                                        view as CoordinatorLayout,
                                                        edtFromDate,
                                                        edtToDate,
                                                        icRightArrow,
                                                        icServiceTypeRightArrow,
                                                        buttonBarBinding,
                                                        llSelectedMeter,
                                                        llServiceType,
                                                        rlSelectedMeter,
                                                        rlServiceType,
                                                        txtSelectedMeter,
                                                        txtServiceType,
                                                        11
                                                    )
                                                    // Only reached when all twelve lookups succeed; the
                                                    // holder's root is the inflated CoordinatorLayout.
                                                    return binding!!.root as View?
                                                } else id =
                                                    R.id.txtServiceType
                                            } else id = R.id.txtSelectedMeter
                                        } else id = R.id.rlServiceType
                                    } else id = R.id.rlSelectedMeter
                                } else id = R.id.llServiceType
                            } else id = R.id.llSelectedMeter
                        } else id = R.id.llButtonLayout
                    } else id = R.id.icServiceTypeRightArrow
                } else id = R.id.icRightArrow
            } else id = R.id.edtToDate
        } else id = R.id.edtFromDate

        // Reports the resource name of the first view that could not be found, in lookup order.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        // Falls back to the primary service type both when the key is absent and when arguments is
        // null.
        utilityType = arguments?.getInt(
            "UTILITY_TYPE_KEY",
            app.registration5.AppUtils.getPrimaryServiceType()
        )
            ?: app.registration5.AppUtils.getPrimaryServiceType()
        arguments?.getString("UOM", "")

        // The lists belong to the fragment, not the view, so they are cleared to avoid duplicate
        // entries when the view is recreated.
        serviceTypes.clear()
        serviceTypeItems.clear()

        val currentService = SessionManager.getCurrentServiceAddress()

        // meterType is a comma list with its spaces removed; for example, "E, W" becomes ["E",
        // "W"]. A null address or meterType gives an empty loop, and codes other than E, G or W
        // are ignored.
        for (value in currentService?.meterType?.replace(" ", "")?.split(",").orEmpty()) {
            when (value) {
                "E" -> {
                    // Each service type is added only when ResourceUtils.isHiddenItem returns true
                    // for its key.
                    if (ResourceUtils.isHiddenItem("Power")) {
                        serviceTypes += ServiceType(LabelHelper.getResourceLabel(R.string.Usage_Power), "Power", "E")
                    }
                }
                "G" -> {
                    if (ResourceUtils.isHiddenItem("Gas")) {
                        serviceTypes += ServiceType(LabelHelper.getResourceLabel(R.string.Billing_Utility_Gas), "Gas", "G")
                    }
                }
                "W" -> {
                    if (ResourceUtils.isHiddenItem("Water")) {
                        serviceTypes += ServiceType(LabelHelper.getResourceLabel(R.string.Usage_Water), "Water", "W")
                    }
                }
            }
        }
        // Codes 1, 2 and 3 prefer E, W and G, otherwise the first entry. For example, meterType
        // "G,W" with utilityType 1 has no E, so Gas is selected.
        if (serviceTypes.size > 0) {
            when (utilityType) {
                1 -> selectedServiceType = serviceTypes.firstOrNull { it.value == "E" }
                    ?: serviceTypes[0]
                2 -> selectedServiceType = serviceTypes.firstOrNull { it.value == "W" }
                    ?: serviceTypes[0]
                3 -> selectedServiceType = serviceTypes.firstOrNull { it.value == "G" }
                    ?: serviceTypes[0]
                else -> selectedServiceType = serviceTypes[0]
            }
        }

        // Chooser items follow the same order as serviceTypes, each pairing the name with its
        // label.
        for (service in serviceTypes) {
            serviceTypeItems += OptionItem2(service.name, service.label)
        }


        with(binding!!) {
            // Inside this block `this` is the activity; if the fragment is detached, both
            // controllers stay null.
            activity?.apply {
                fromDatePicker = InputFieldController(this, edtFromDate).apply {
                    setInputType(1, 1)

                    setEndIconAction(
                        AppUtils.getStringResource(R.string.scm_calender_new),
                        fontSize = TextDrawable.maxTextSize
                    )

                    // The start field opens the picker with isStartDate true; the end field below
                    // passes false.
                    setClickListener { showDatePicker(true) }
                }
                toDatePicker = InputFieldController(this, edtToDate).apply {
                    setInputType(1, 1)

                    setEndIconAction(
                        AppUtils.getStringResource(R.string.scm_calender_new),
                        fontSize = TextDrawable.maxTextSize
                    )

                    setClickListener { showDatePicker(false) }
                }
            }
            // The cancel button is hidden. Its listener calls downloadGreenButtonData with the
            // service code, the meter and both dates as "yyyy-MM-dd".
            llButtonLayout.btnCancel.run {
                hide()
                setOnClickListener {
                    viewModel.downloadGreenButtonData(
                        selectedServiceType.value, selectedMeter,
                        formatWithPatternUs(
                            "yyyy-MM-dd",
                            fromDate
                        ), formatWithPatternUs(
                            "yyyy-MM-dd",
                            toDate
                        )
                    )
                }
            }
            // Tapping the meter row opens the chooser of the meters loaded for the current service type.
            llSelectedMeter.setOnClickListener(GreenButtonClickListener(this@GreenButtonDownloadFragment, 3))
            // The meter row gets a foreground highlight as touch feedback.
            llSelectedMeter.setForegroundHighlight()
            // Submission goes through GreenButtonClickListener with tag 4, which is distinct from
            // the meter row's tag 3.
            llButtonLayout.btnSubmit.setOnClickListener(GreenButtonClickListener(this@GreenButtonDownloadFragment, 4))
            hideKeyboard()
        }
        // Requests meters for the selected code, for example "E", which is the code the view model
        // receives.
        viewModel.loadMeterUsage(selectedServiceType.value)
        // Runs before any meters arrive, so the row shows the select label and is not clickable
        // while selectableMeters is empty.
        updateUi()
        // Re-applies the existing dates only so the newly built controllers display them; each
        // call renders both fields.
        setDate(
            fromDate,
            true
        )
        setDate(
            toDate,
            false
        )
    }
    companion object {
        const val NO_REQUEST_CODE = 0
    }
}
