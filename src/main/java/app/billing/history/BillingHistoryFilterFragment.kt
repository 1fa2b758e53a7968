/*
 * Shows a dialog for choosing the billing-history period: a last-one-year row (type 2), a
 * last-two-years row (type 3), or a custom from/to date range (type 5), with type 4 leaving both
 * rows unselected. onCreateView looks up and binds the views, and onViewCreated restores the saved
 * choice from the SELECTED_FILTER_DATA_KEY JSON argument, builds the two date fields and wires the
 * rows, toolbar and buttons to listener objects that are given this fragment. The to-date field
 * stays disabled until the from field holds a parseable date, and any change of the from text
 * empties it. applyFilter turns filterType and the two dates into a DateRangeFilter, stores it
 * with formatted dates on host.value and starts the fetches for the host's selected tab.
 */
package app.billing.history

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.billing2.ValueHolder
import app.layout.ButtonBarBinding
import androidx.core.content.ContextCompat
import app.billing5.AppHelper2
import app.input.InputFieldController
import app.cache.sync.LabelHelper
import app.db.dao.DatePickerBinding
import app.util.StringUtils
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.formatDate
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.parseDate
import app.ui.util.reformatDate
import app.validation.rules.TypedValidationRule
import app.storage.ViewFinder

import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BillingHistoryFilterFragment : BaseDialogFragment() {
    /**
     * Receives the result in applyFilter; when it or its value is null, applying the filter does
     * nothing beyond hiding the keyboard.
     */
    var host: ValueHolder? = null
    /**
     * Assigned in onCreateView just before it returns, and only when every required view was
     * found, so later methods can read it without a check.
     */
    lateinit var binding: DatePickerBinding
    /**
     * Selected period code: 2 and 3 match the one- and two-year rows, 4 selects neither row, 5 is
     * the custom from/to range, and applyFilter treats 1 as a filter with no date bounds. Defaults
     * to 2 when no usable saved filter is passed.
     */
    var filterType: Int = 2
    /**
     * Both controllers stay null when the fragment has no activity in onViewCreated; every use
     * here goes through ?. so a missing field is skipped silently.
     */
    var fromDatePicker: InputFieldController? = null
    var toDatePicker: InputFieldController? = null
    /**
     * onViewCreated loads these from the saved filter only for type 5, and applyFilter reads them
     * only for type 5; showDatePicker uses them as the date the picker opens at.
     */
    var fromDate: Date? = null
    var toDate: Date? = null
    /**
     * Last from-field text the watcher handled, so callbacks that don't change the text are
     * ignored; applyDateToPicker also updates it after writing a date.
     */
    var fromDateText: String = ""
    /**
     * Both are null until onViewCreated loads them; updateSelectionUi swaps them between the two
     * rows.
     */
    var selectedBackground: Drawable? = null
    var normalBackground: Drawable? = null
    /**
     * Lazy, so the same watcher instance is used each time it is attached to the from field.
     */
    val dateTextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Without this check, a repeated callback with unchanged text would wipe a to date
                // that was just chosen.
                if (s.toString() == fromDateText) return
                fromDateText = s.toString()
                // Reads the from field rather than s; the watcher is attached only there, so both
                // hold the same text. The text counts as a date only when isValidText passes and
                // parseDate with the app's date pattern returns non-null.
                val isValidDate = run {
                    val value = fromDatePicker?.editText?.text.toString()
                    value.isValidText() && parseDate(value,
                        SimpleDateFormat(
                            AppUtils.getDateFormatPattern(),
                            Locale.getDefault()
                        )
                    ) != null
                }
                // Any new valid from date still clears the to date, so a to date picked against an
                // earlier from date never survives; an invalid from text also disables the to
                // field.
                if (isValidDate) {
                    toDatePicker?.let {
                        it.setEnabled(true)
                        it.applyText("")
                        toDate = null
                    }
                } else {
                    toDatePicker?.setEnabled(false)
                    toDatePicker?.applyText("")
                    toDate = null
                }
            }
        }
    }

    /**
     * Looks up each required view by id in a fixed order; missingId is moved to each id just
     * before its lookup, so when a lookup returns null the exception below names that first
     * missing view. Returning from the innermost block is the only success path.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewRoot = inflater.inflate(R.layout.billing_history_filter_dialog, null, false)
        // id of the view looked up last, reported when it is missing
        var missingId = R.id.bottomCTA
        val bottomCTAView = ViewFinder.findChildViewById<View>(viewRoot, R.id.bottomCTA)
        if (bottomCTAView != null) {
            val bottomCTA = ButtonBarBinding.bind(bottomCTAView)
            missingId = R.id.clLast2Year
            val clLast2Year = ViewFinder.findChildViewById(viewRoot, R.id.clLast2Year) as ConstraintLayout?
            if (clLast2Year != null) {
                missingId = R.id.clLastOneYear
                val clLastOneYear = ViewFinder.findChildViewById(viewRoot, R.id.clLastOneYear) as ConstraintLayout?
                if (clLastOneYear != null) {
                    // The inflated root must be a CoordinatorLayout, or this cast throws
                    // ClassCastException instead of the missing-view error.
                    val coordinatorRoot = viewRoot as CoordinatorLayout
                    missingId = R.id.eltSelectDateFrom
                    val eltSelectDateFrom =
                        ViewFinder.findChildViewById(viewRoot, R.id.eltSelectDateFrom) as ExSCMTextView?
                    if (eltSelectDateFrom != null) {
                        missingId = R.id.eltSelectDateTo
                        val eltSelectDateTo =
                            ViewFinder.findChildViewById(viewRoot, R.id.eltSelectDateTo) as ExSCMTextView?
                        if (eltSelectDateTo != null) {
                            missingId = R.id.llDatePeriodView
                            val llDatePeriodView =
                                ViewFinder.findChildViewById(viewRoot, R.id.llDatePeriodView) as LinearLayout?
                            if (llDatePeriodView != null) {
                                missingId = R.id.rbLast2Year
                                val rbLast2Year =
                                    ViewFinder.findChildViewById(viewRoot, R.id.rbLast2Year) as AppCompatRadioButton?
                                if (rbLast2Year != null) {
                                    missingId = R.id.rbLastOneYear
                                    val rbLastOneYear =
                                        ViewFinder.findChildViewById(viewRoot, R.id.rbLastOneYear) as AppCompatRadioButton?
                                    if (rbLastOneYear != null) {
                                        return DatePickerBinding(
                                            coordinatorRoot,
                                            bottomCTA,
                                            clLast2Year,
                                            clLastOneYear,
                                            coordinatorRoot,
                                            eltSelectDateFrom,
                                            eltSelectDateTo,
                                            llDatePeriodView,
                                            rbLast2Year,
                                            rbLastOneYear,
                                            4
                                        ).also { this.binding = it }.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id.
        val resourceName = viewRoot.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the selected drawable is tinted with the theme colour, so the selected row follows
        // the app theme while the unselected one keeps its own look.
        selectedBackground = context?.let { ContextCompat.getDrawable(it, R.drawable.option_item_selected) }
        selectedBackground = selectedBackground?.let { drawable ->
            DrawableCompat.setTint(drawable, Color.parseColor(UiHelper.getThemeColor()))
            drawable
        }
        normalBackground = context?.let { ContextCompat.getDrawable(it, R.drawable.option_item_normal) }

        // Parse selected filter from arguments
        val selectedFilterData = arguments?.getString("SELECTED_FILTER_DATA_KEY")
        // A blank argument or JSON that Gson can't read gives null, which the next line turns into
        // type 2 instead of failing the dialog.
        val selectedFilter = try {
            if (selectedFilterData.isInvalidText())
                null
            else Gson().fromJson(selectedFilterData, DateRangeFilter::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        filterType = selectedFilter?.type ?: 2

        // Set date ranges for custom date selection
        if (filterType == 5) {
            // Saved dates are kept only for the custom range; for other types both stay null.
            fromDate = selectedFilter?.startDate
            toDate = selectedFilter?.endDate
        }

        val bottomCTA = binding.bottomCTA as ButtonBarBinding

        (bottomCTA.btnCancel as SCMButton).text = LabelHelper.getResourceLabel(
            R.string.ML_Common_Done
        )
        (bottomCTA.btnSubmit as SCMButton).text = LabelHelper.getResourceLabel(
            R.string.ML_Clear,
        )

        (binding.rbLastOneYear as AppCompatRadioButton).text =
            StringUtils.replaceWord(
                LabelHelper.getResourceLabel(
                    R.string.ML_Billing_Span_Last1Year
                ), "year", "Year", false
            )

        (binding.rbLast2Year as AppCompatRadioButton).text = LabelHelper.getResourceLabel(
            R.string.ML_Billing_Span_Last2Years
        )

        // Without an activity neither date field is built, and every later call on them does
        // nothing.
        activity?.let { fragmentActivity ->
            fromDatePicker = InputFieldController(
                fragmentActivity,
                binding.eltSelectDateFrom as ExSCMTextView,
            ).apply {
                setInputType(InputType.TYPE_CLASS_TEXT, 1)
                setHintText(
                    LabelHelper.getResourceLabel(
                        R.string.ML_BillingHistory_Txt_FromDate
                    )
                )
                // Both fields share the same TypedValidationRule code and message; the from field
                // adds DateRangeValidator code 0, while the to field adds codes 1 and 2.
                addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(
                            R.string.ML_POWERUSAGE_img_SelectedDate
                        )
                    )
                )
                setEndIconAction(
                    iconName = AppUtils.getStringResource(R.string.scm_calendar),
                    fontSize = UiHelper.getDimensionPixels(R.dimen.textSize_22sp)
                )
                addValidations(
                    DateRangeValidator(
                        this@BillingHistoryFilterFragment, LabelHelper.getResourceLabel(
                            R.string.ML_POWERUSAGE_img_SelectedDate
                        ), 0
                    )
                )
                // Code 2 opens the from-date picker and code 3 the to-date picker. Both route
                // through DatePickerClickListener.
                setEndIconClickListener(DatePickerClickListener(this@BillingHistoryFilterFragment, 2))
            }
            // Built like the from field but starts disabled; dateTextWatcher enables it once the
            // from field holds a parseable date.
            toDatePicker = InputFieldController(
                fragmentActivity,
                binding.eltSelectDateTo as ExSCMTextView,
            ).apply {
                setInputType(InputType.TYPE_CLASS_TEXT, 1)
                setHintText(
                    LabelHelper.getResourceLabel(
                        R.string.ML_BillingHistory_Txt_ToDate
                    )
                )
                addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(
                            R.string.ML_POWERUSAGE_img_SelectedDate
                        )
                    )
                )
                addValidations(
                    DateRangeValidator(
                        this@BillingHistoryFilterFragment, LabelHelper.getResourceLabel(
                            R.string.ML_POWERUSAGE_img_SelectedDate
                        ), 1
                    )
                )
                addValidations(
                    DateRangeValidator(
                        this@BillingHistoryFilterFragment, LabelHelper.getResourceLabel(
                            R.string.ML_Msg_MaxDemand_DateRule
                        ), 2
                    )
                )
                setEndIconAction(
                    iconName = AppUtils.getStringResource(R.string.scm_calendar),
                    fontSize = UiHelper.getDimensionPixels(R.dimen.textSize_22sp)
                )
                setEndIconClickListener(DatePickerClickListener(this@BillingHistoryFilterFragment, 3))
                setEnabled(false)
            }
            // Detaches every watcher the controller tracks from the edit text and empties its list
            // before adding dateTextWatcher, so the date watcher ends up the only tracked one.
            fromDatePicker?.run {
                val watcher = dateTextWatcher

                val watchers = textWatchers
                val iterator = watchers.iterator()
                while (iterator.hasNext()) {
                    val existingWatcher = iterator.next()
                    editText.removeTextChangedListener(existingWatcher)
                }
                watchers.clear()
                addTextWatcher(watcher)

            }
        }

        // The back icon uses DatePickerClickListener code 4, and the config is applied to the view
        // only when the context is an Activity.
        ToolbarConfig().apply {
            setLeftIcon(
                GlobalAccess.appContext.getString(R.string.scm_arrow_left),
                DatePickerClickListener(this@BillingHistoryFilterFragment, 4),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(
                2,
                LabelHelper.getResourceLabel(R.string.ML_Common_SelectPeriod)
            )
            ToolbarConfig.setToolbarText(this,
				LabelHelper.getResourceLabel(R.string.ML_Common_SelectPeriod)
            )
        }.apply {
            ToolbarConfig.resetMargin(this)
            (this@BillingHistoryFilterFragment.context as? Activity)?.let {
                AppHelper2.applyToolbarConfigToView(it, this, view)
            }

        }

        (binding.clLastOneYear as ConstraintLayout).setOnClickListener(RadioClickListener(binding, this, 0))
        (binding.clLast2Year as ConstraintLayout).setOnClickListener(RadioClickListener(binding, this, 1))

        // saved filter type
        if (filterType == 2) {
            (binding.rbLastOneYear as AppCompatRadioButton).setChecked(true)
            (binding.rbLast2Year as AppCompatRadioButton).setChecked(false)
            (binding.clLastOneYear as ConstraintLayout).setSelected(true)
            (binding.clLast2Year as ConstraintLayout).setSelected(false)
            updateSelectionUi()
        } else if (filterType == 3) {
            (binding.rbLast2Year as AppCompatRadioButton).setChecked(true)
            (binding.rbLastOneYear as AppCompatRadioButton).setChecked(false)
            (binding.clLast2Year as ConstraintLayout).setSelected((binding.rbLast2Year as AppCompatRadioButton).isChecked)
            (binding.clLastOneYear as ConstraintLayout).setSelected(!(binding.rbLast2Year as AppCompatRadioButton).isChecked)

            updateSelectionUi()
        } else if (filterType == 4) {
            (binding.rbLastOneYear as AppCompatRadioButton).setChecked(false)
            (binding.rbLast2Year as AppCompatRadioButton).setChecked(false)
            // Type 4 unchecks both radios; type 5 leaves them as inflated and only restyles, and
            // any other code changes nothing here.
            updateSelectionUi()
        } else if (filterType == 5) {
            updateSelectionUi()
        }

        // Setup buttons
        bottomCTA.btnCancel
            .setOnClickListener(DatePickerClickListener(this@BillingHistoryFilterFragment, 0))
        // The Done-labelled cancel button gets code 0 and the Clear-labelled submit button code 1.
        bottomCTA.btnSubmit
            .setOnClickListener(DatePickerClickListener(this@BillingHistoryFilterFragment, 1))

        // Apply saved dates to picker UI after fields are set up
        if (filterType == 5) {
            // Writing the from date can change the from text, which dateTextWatcher answers by
            // setting toDate to null and clearing the to field; toDate is copied first and set
            // back before the to date is written.
            val savedToDate = toDate
            fromDate?.let { applyDateToPicker(it, true) }
            savedToDate?.let {
                toDate = it
                applyDateToPicker(it, false)
            }
        }
    }

    /**
     * The earliest from date offered is two years before today, and the latest for both fields is
     * today. The to picker's earliest date is the from field's parsed date, or two years ago when
     * that field is blank; e.g. with a from date three months back, the to picker allows three
     * months back through today.
     */
    fun showDatePicker(isFromDate: Boolean) {
        val calendarCurrent = Calendar.getInstance()
        calendarCurrent.add(Calendar.YEAR, -2)

        // Get existing date from input field
        val initialDate = if (fromDatePicker?.editText?.text.toString()
                .isValidText()
        ) {
            parseDate(fromDatePicker?.editText?.text.toString(),
                SimpleDateFormat(
                    AppUtils.getDateFormatPattern(),
                    Locale.getDefault()
                )
            )
        } else calendarCurrent.time

        app.ui.util.showDatePicker(
            fragmentManager = childFragmentManager,
            selector = DateSelectListener(0, this, isFromDate),
            minDate = if (isFromDate) calendarCurrent.time else initialDate,
            maxDate = Calendar.getInstance().time,
            openAtDate = if (isFromDate) fromDate else toDate
        )
    }

    /**
     * Styles the rows from filterType: the chosen row gets white text and the tinted background,
     * the other gets the theme's secondary text colour and the normal background. Types 4 and 5
     * style both rows as unselected, and other codes leave them unchanged. Needs binding and the
     * drawables loaded in onViewCreated.
     */
    fun updateSelectionUi() {
        when (filterType) {
            2 -> {
                (binding.rbLastOneYear as AppCompatRadioButton).setTextColor(AppUtils2.getColor(R.color.white))
                (binding.rbLast2Year as AppCompatRadioButton).setTextColor(AppUtils2.resolveThemeColor(
                    requireContext(), R.attr.scmTextColorSecondary)
                )
                (binding.clLastOneYear as ConstraintLayout).background = selectedBackground
                (binding.clLast2Year as ConstraintLayout).background = normalBackground
            }

            3 -> {
                (binding.rbLast2Year as AppCompatRadioButton).setTextColor(AppUtils2.getColor(R.color.white))
                (binding.rbLastOneYear as AppCompatRadioButton).setTextColor(AppUtils2.resolveThemeColor(
                    requireContext(), R.attr.scmTextColorSecondary)
                )
                (binding.clLastOneYear as ConstraintLayout).background = normalBackground
                (binding.clLast2Year as ConstraintLayout).background = selectedBackground
            }

            4 -> {
                (binding.rbLastOneYear as AppCompatRadioButton).setTextColor(AppUtils2.resolveThemeColor(
                    requireContext(), R.attr.scmTextColorSecondary)
                )
                (binding.rbLast2Year as AppCompatRadioButton).setTextColor(AppUtils2.resolveThemeColor(
                    requireContext(), R.attr.scmTextColorSecondary)
                )
                (binding.clLastOneYear as ConstraintLayout).background = normalBackground
                (binding.clLast2Year as ConstraintLayout).background = normalBackground
            }

            5 -> {
                (binding.rbLastOneYear as AppCompatRadioButton).setTextColor(AppUtils2.resolveThemeColor(
                    requireContext(), R.attr.scmTextColorSecondary)
                )
                (binding.rbLast2Year as AppCompatRadioButton).setTextColor(AppUtils2.resolveThemeColor(
                    requireContext(), R.attr.scmTextColorSecondary)
                )
                (binding.clLastOneYear as ConstraintLayout).background = normalBackground
                (binding.clLast2Year as ConstraintLayout).background = normalBackground
            }
        }
    }

    /**
     * Writes the date in the app's date pattern. For the from field it then records the resulting
     * text in fromDateText, so a later watcher callback with the same text is ignored and doesn't
     * clear the to date.
     */
    fun applyDateToPicker(date: Date, isFromDate: Boolean) {
        if (isFromDate) {
            fromDatePicker?.applyText(formatDate(AppUtils.getDateFormatPattern(), date))
            fromDateText = fromDatePicker?.editText?.text.toString()
        } else {
            toDatePicker?.applyText(formatDate(AppUtils.getDateFormatPattern(), date))
        }
    }

    /**
     * Only type 5 passes the chosen dates to createDateRange; other types pass null and leave the
     * range to that call.
     */
    fun applyFilter() {
        val dateRangeFilter: DateRangeFilter
        if (filterType == 5) {
            dateRangeFilter = app.billing5.AppUtils.createDateRange(
                type = filterType,
                defaultStart = fromDate,
                defaultEnd = toDate
            )
        } else {
            dateRangeFilter = app.billing5.AppUtils.createDateRange(
                type = filterType,
                defaultStart = null,
                defaultEnd = null
            )
        }

        host?.value?.apply {
            this.dateRangeFilter = dateRangeFilter
            // Type 1 sends empty date strings; any other type sends yyyy-MM-dd days, using the
            // current date for a missing start or end.
            if (dateRangeFilter.type == 1) {
                this.fromDate = ""
                this.toDate = ""
            } else {
                this.fromDate = formatDate("yyyy-MM-dd", dateRangeFilter.startDate ?: Date())
                this.toDate = formatDate("yyyy-MM-dd", dateRangeFilter.endDate ?: Date())
            }
            // Tab 3 reloads daily energy with the day strings, and tab 4 reloads transactions
            // after converting them to the yyyy-MM-dd'T'HH:mm:ss pattern; fetchBillingHistory then
            // runs for every tab, these two included.
            if (selectedTab == 3) {
                hideKeyboard()
                this.binding!!.h.hide()
                viewModel.fetchDailyEnergy(
                    fromDate = this.fromDate,
                    toDate = this.toDate,
                )
            } else if (selectedTab == 4) {
                hideKeyboard()
                this.binding!!.h.hide()
                val formatFromDate =
                    reformatDate(this.fromDate, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", false)
                val formatToDate =
                    reformatDate(this.toDate, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", false)
                viewModel.fetchTransactions(
                    fromDate = formatFromDate,
                    todate = formatToDate
                )
            }
            fetchBillingHistory(this.fromDate, this.toDate)
        }
        // Runs even when host or its value is null.
        hideKeyboard()
    }

    /** Leaves the filter as it was and closes the dialog. */
    fun clearFilters() {
        dismiss()
    }
}
