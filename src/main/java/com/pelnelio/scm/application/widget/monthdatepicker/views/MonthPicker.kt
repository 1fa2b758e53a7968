/*
 * Builds a month-selection view from an inflated layout with a year header, back and next
 * controls, a month list and ok and cancel actions. It styles these from XML attributes with theme
 * fallbacks, then hands the colours and the shown year to a MonthAdapter. The header text holds
 * the shown year: yearFromTitle parses it, and setMonthRangeWithGap compares it with the year
 * bounds to choose which months the adapter allows. Year limits, the gap and the current month
 * live in the companion object, so every instance shares them. setMonthRangeWithGap must run after
 * init, because it reads the header and the adapter.
 */
package com.pelnelio.scm.application.widget.monthdatepicker.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import http.HttpRequestImpl
import app.layout.ViewSwitcherBinding
import app.storage.ViewFinder
import app.monthpicker.MonthAdapter
import app.monthpicker.MonthPickerActionListener
import app.monthpicker.MonthPickerHolder
import monthpicker.OnCancelListener
import monthpicker.OnDateSetListener
import app.monthpicker.OnMonthChangedListener
import app.monthpicker.YearStepClickListener
import app.ui.util.AppUtils2
import app.ui.util.commonFormats
import app.ui.util.formatNowIst
import styles.ViewStyleables
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Custom Month Picker
 *
 */
class MonthPicker(context: Context, attr: AttributeSet?) : FrameLayout(context, attr, 0) {

    /**
     * Holds the views found during init; headerTitle reaches the year text through it, so it must
     * be assigned before setTitle is first called.
     */
    private var binding: ViewSwitcherBinding

    var _context: Context = context

    /**
     * Supplies the month rows to the list; the minimum, maximum and selected month and the
     * selected year are pushed into it by the setters below.
     */
    var _monthViewAdapter: MonthAdapter

    var month: Int = 0
    var year: Int = 0
    var _monthList: ListView
    /**
     * Replaced only by setOnMonthChangedListener with a non-null value, and null until then.
     */
    var onMonthChanged: OnMonthChangedListener? = null

    var _onCancel: OnCancelListener?
        get() = null
        set(value) {}

    var _onDateSet: OnDateSetListener?
        get() = null
        set(value) {}


    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView: View = layoutInflater.inflate(R.layout.month_picker_view, this, false)

        // The inflated root is attached before any lookup, since the later findViewById calls
        // search this view's own children.
        addView(rootView)

        // Bind the inflated layout, failing on the first required view that is missing
        val actionBtnLay = ViewFinder.findChildViewById<RelativeLayout>(rootView, R.id.action_btn_lay)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.action_btn_lay))
        val cancelAction = ViewFinder.findChildViewById<SCMTextView>(rootView, R.id.cancel_action)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.cancel_action))
        val headerView = ViewFinder.findChildViewById<View>(rootView, R.id.header)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.header))
        val back = ViewFinder.findChildViewById<IconTextView>(headerView, R.id.back)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.back))
        val headerLayout = headerView as LinearLayout
        val next = ViewFinder.findChildViewById<IconTextView>(headerView, R.id.next)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.next))
        val titleView = ViewFinder.findChildViewById<SCMTextView>(headerView, R.id.title)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.title))
        val header = HttpRequestImpl(headerLayout, back, headerLayout, next, titleView, 19)
        val listView = ViewFinder.findChildViewById<ListView>(rootView, R.id.listview)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.listview))
        val okAction = ViewFinder.findChildViewById<SCMTextView>(rootView, R.id.ok_action)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.ok_action))
        val pickerView = ViewFinder.findChildViewById<RelativeLayout>(rootView, R.id.picker_view)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.picker_view))

        // rootView is cast to LinearLayout, so the layout's root must be one or this throws
        // ClassCastException.
        binding = ViewSwitcherBinding(
            rootView as LinearLayout,
            actionBtnLay,
            cancelAction,
            header,
            listView,
            okAction,
            pickerView
        )



        val FormatSymbols = DateFormatSymbols(Locale.getDefault())
        val displayMonths = FormatSymbols.shortMonths


        // Colours are read by styleable index with a default of 0, so an absent attribute yields 0
        // and triggers the fallbacks below.
        val typedArray = context.obtainStyledAttributes(attr, ViewStyleables.MonthPickerButton, 0, 0)

        var bgColor = typedArray.getColor(5, 0)
        var selectedBgColor = typedArray.getColor(6, 0)
        var normalFontColor = typedArray.getColor(8, 0)
        var selectedFontColor =
            typedArray.getColor(9, 0)
        var disabledFontColor =
            typedArray.getColor(7, 0)
        var buttonTextColor = typedArray.getColor(4, 0)


        // Fallback to theme colors if custom colors are not provided
        if (normalFontColor == 0) normalFontColor =
            AppUtils2.resolveThemeColor(getContext(), R.attr.scmTilTextColor)
        if (selectedFontColor == 0) selectedFontColor = AppUtils2.getUiBackgroundColor(getContext())
        if (disabledFontColor == 0) disabledFontColor = resources.getColor(R.color.fontBlackDisable)
        if (bgColor == 0) bgColor = AppUtils2.getUiBackgroundColor(getContext())
        // The accent colour comes from the theme's colorAccent attribute, resolved with references
        // followed, so typedValue.data holds the final colour value.
        if (selectedBgColor == 0) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
            selectedBgColor = typedValue.data;
        }




        // Only non-zero colours are put in the map, so the adapter sees a key only when a usable
        // colour was found.
        val colors = HashMap<String, Int>()

        if (bgColor != 0) {
            colors["monthBgColor"] = bgColor
        }

        if (selectedBgColor != 0) {
            colors["monthBgSelectedColor"] = selectedBgColor
        }

        if (normalFontColor != 0) {
            colors["monthFontColorNormal"] = normalFontColor
        }

        if (selectedFontColor != 0) {
            colors["monthFontColorSelected"] = selectedFontColor
        }

        if (disabledFontColor != 0) {
            colors["monthFontColorDisabled"] = disabledFontColor
        }


        // The TypedArray is recycled once all values are copied out, and it must not be read after
        // this.
        typedArray.recycle()



        // These views were already bound above; here they are found again by id from this view
        // rather than taken from binding.
        _monthList = findViewById<View>(R.id.listview) as ListView

        val cancel = findViewById<View>(R.id.cancel_action) as TextView
        val ok = findViewById<View>(R.id.ok_action) as TextView

        val pickerViewHold = findViewById<View>(R.id.picker_view) as RelativeLayout
        val actionViewHold = findViewById<View>(R.id.action_btn_lay) as RelativeLayout

        if (buttonTextColor != 0) {
            cancel.setTextColor(buttonTextColor)
            ok.setTextColor(buttonTextColor)
        }

        if (bgColor != 0) pickerViewHold.setBackgroundColor(bgColor)
        if (bgColor != 0) actionViewHold.setBackgroundColor(bgColor)



        // The same listener type handles both buttons, told apart only by the second argument, 0
        // for ok and 1 for cancel.
        ok.setOnClickListener(MonthPickerActionListener(this, 0))

        cancel.setOnClickListener(MonthPickerActionListener(this, 1))


        val currentDate = commonFormats;


        // The header starts at the current year; this text must be digits only, because
        // yearFromTitle parses it with toInt.
        setTitle(formatNowIst("yyyy"))


        _monthViewAdapter = MonthAdapter(_context)
        _monthViewAdapter.colors = colors
        // displayYear is read from the header just set, so setTitle must run before this line.
        _monthViewAdapter.displayYear = this.yearFromTitle
        _monthViewAdapter.pickerHolder = MonthPickerHolder(this)

        _monthList.adapter = _monthViewAdapter

        (header.responseBody as View).setOnClickListener(YearStepClickListener(header, this, 0))
        (header.url as View).setOnClickListener(YearStepClickListener(header, this, 1))


        _context = context






    }


    /**
     * Checks against the Calendar month constants, 0 for January to 11 for December; an
     * out-of-range value throws and leaves the adapter unchanged.
     */
    private fun setMinMonth(minMonth: Int) {
        val monthAdapter = _monthViewAdapter
        if (minMonth < Calendar.JANUARY || minMonth > Calendar.DECEMBER) throw IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER")
        monthAdapter.minMonth = minMonth
    }

    /**
     * Writes the shared companion field, not instance state, so the limit applies to every
     * MonthPicker.
     */
    private fun setMinYear(minYear: Int) {
        Companion.minYear = minYear
    }

    private fun setMaxMonth(maxMonth: Int) {
        val monthAdapter = _monthViewAdapter
        if (maxMonth < Calendar.JANUARY || maxMonth > Calendar.DECEMBER) throw IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER")
        monthAdapter.maxMonth = maxMonth
    }

    private fun setMaxYear(maxYear: Int) {
        Companion.maxYear = maxYear
    }


    /**
     * Set minimum and maximum valid month
     *
     * @param startMonth minimum month
     *
     * @param endMonth   maximum month
     */
    fun setMonthRange(startMonth: Int, endMonth: Int) {
        // Both ends are checked up front, so an invalid pair throws before Companion.maxMonth or
        // the adapter changes.
        if (startMonth < Calendar.JANUARY || startMonth > Calendar.DECEMBER || endMonth < Calendar.JANUARY || endMonth > Calendar.DECEMBER) throw IllegalArgumentException(
            "Month range should be between 0 (Calender.JANUARY) to 11 "
                + "(Calendar.DECEMBER)"
        )


        Companion.maxMonth = endMonth
        setMinMonth(startMonth)
        setMaxMonth(endMonth)

    }


    /**
     * The year shown between the back and next buttons.
     */
    private val headerTitle: SCMTextView
        get() = (binding.extraView as HttpRequestImpl).headers as SCMTextView

    /**
     * Parses the header text as a decimal year; any non-numeric title, including one with
     * surrounding spaces, makes toInt throw NumberFormatException.
     */
    val yearFromTitle: Int
        get() {
            val currentYear = headerTitle.text.toString()
            return currentYear.toInt()
        }


    fun setActivatedMonth(activatedMonth: Int) {
        val mAdapter = _monthViewAdapter
        if (activatedMonth < Calendar.JANUARY || activatedMonth > Calendar.DECEMBER) throw IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER")
        mAdapter.selectedMonth = activatedMonth
    }

    fun setActivatedYear(activatedYear: Int) {
        val mAdapter = _monthViewAdapter
        mAdapter.selectedYear = activatedYear
    }

    fun setOnDateListener(dateSet: OnDateSetListener) {
    }

    fun setOnCancelListener(cancelListener: OnCancelListener?) {
    }

    /**
     * A null listener is ignored rather than clearing the current one.
     */
    fun setOnMonthChangedListener(changedListener: OnMonthChangedListener?) {
        if (null != changedListener) {
            this.onMonthChanged = changedListener
        }
    }


    /**
     * Sets the header only when the title has visible content; null, empty and blank titles leave
     * the previous year in place.
     */
    fun setTitle(title: String?) {

        if (title != null) {
            // Trim leading and trailing characters up to ' '
            var end = title.length - 1

            var st = 0
            var startFound = false

            // One loop runs two phases: first st moves right past characters at or below ' ', then
            // end moves left over the same set; for "  2024 " this ends with st 2 and end 5,
            // giving "2024".
            while (st <= end) {
                var first = title.get(if (!startFound) st else end).compareTo(' ') <= 0
                if (!startFound) {
                    if (!first)
                        startFound = true
                    else
                        st += 1
                } else {
                    if (!first)
                        break
                    else
                        end -= 1
                }
            }
            // When the title is all blanks, st passes end and this range is empty; for "" end
            // starts at -1, so the loop never runs and the range is (0, 0).
            val len2 = title.subSequence(st, end + 1).toString()

            // The untrimmed title is what gets shown, so "  2024 " is written as is.
            if (len2.isNotEmpty()) {
                headerTitle.text = title;
            }
        }
    }

    /**
     * These fields belong to the class, not an instance, so all pickers share and overwrite the
     * same year limits, gap and current month.
     */
    companion object {
        /**
         * Replaced by setMaxYear; setMonthRangeWithGap sets it to the current year.
         */
        var maxYear = 1

        var minYear = 2016

        var currentMonth = Calendar.DECEMBER

        private var maxMonth = Calendar.DECEMBER;

        var monthGap = 0;


    }

    /**
     * Limits selection to the gapMonths months before the current month, counted in 0-based
     * Calendar months; it must be called after init because it reads the header and notifies the
     * adapter.
     */
    fun setMonthRangeWithGap(gapMonths: Int) {
        val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val currentMonth: Int = Calendar.getInstance().get(Calendar.MONTH)

        // Counts how far the gap reaches back past January of the current year; 0 or less means
        // the range stays inside the current year.
        val monthsToSubtract: Int = gapMonths - currentMonth
        var mutablePastMonthCnt = monthsToSubtract
        var yearOfPastMonth: Int = currentYear
        // Each pass subtracts 12 from the remaining count and steps back one year, so 30 months
        // steps back three years (30 → 18 → 6 → -6).
        while (mutablePastMonthCnt > 0) {
            mutablePastMonthCnt -= 12
            yearOfPastMonth--
        }


        // Kotlin's % keeps the dividend's sign, so a negative count makes res exceed 12: a gap of
        // 2 in June (month 5) gives -3 and res 15, while a gap of 30 in June gives 25 and res 12 -
        // 1 = 11, December three years back.
        val res: Int = 12 - (monthsToSubtract % 12)

        // A remainder of 0 means the gap lands on a January, so 12 is mapped to 0; yearlimit stays
        // above 11 only when the range lies within the current year.
        val yearlimit: Int = if (res == 12) 0 else res

        var minYear = yearOfPastMonth

        if (minYear > currentYear)
            throw IllegalArgumentException("maximum year is less then minimum year")
        setMinYear(minYear)
        setMaxYear(currentYear)

        var maxYear = currentYear




        if (minYear > maxYear)
            throw IllegalArgumentException("maximum year is less then minimum year")
        setMinYear(minYear)
        setMaxYear(maxYear)


        k_2.h("title123", "" + headerTitle.text + Companion.maxYear)


        // monthGap keeps the unreduced value, so it can exceed 11, for example 15 for a gap of 2
        // in June.
        Companion.monthGap = yearlimit
        Companion.currentMonth = currentMonth




        // Only the year now in the header decides the range; when the minimum and maximum are the
        // same year this branch wins, and yearlimit % 12 folds 15 back to 3, giving April to June.
        if (headerTitle.text.toString() == Companion.maxYear
                .toString()
        ) {
            setMonthRange(if (minYear == maxYear) yearlimit % 12 else 0, currentMonth);
            _monthViewAdapter.notifyDataSetChanged();
        } else if (headerTitle.text.toString() == Companion.minYear
                .toString()
        ) {
            // Reached only when the minimum year is below the current year, where yearlimit is
            // always in 0..11, so setMonthRange accepts it.
            setMonthRange(yearlimit, 11);
            _monthViewAdapter.notifyDataSetChanged();
        } else {
            // Years strictly between the limits, or outside them, allow all twelve months.
            setMonthRange(0, 11);
            _monthViewAdapter.notifyDataSetChanged();

        }


    }


}
