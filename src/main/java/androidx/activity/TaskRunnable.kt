/*
 * Runs one of several UI update routines on target, choosing the routine by opCode when the task
 * executes. Each branch casts target to the type that branch expects, so a target of the wrong
 * type throws ClassCastException. Short branches hide progress views, scroll a list back to the
 * top, load an attachment or rebuild a map layer. The longer branches copy a bottom sheet's stored
 * filter into its views and then attach listeners. Listener wiring runs whether or not the sheet
 * has a filter. Any code not listed falls through to the usage filter sheet branch.
 */
package androidx.activity

import login.help.ForgotUsernameFragment2
import app.adapters.ActionClickListener
import android.graphics.Color
import android.view.View
import android.widget.CalendarView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickHandler
import com.google.android.material.textfield.TextInputLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.scm.module.common.view.AttachmentViewerActivity
import app.proto.ConfigPrefs
import divider.DividerBinding
import app.calendar.CalendarClickListener
import app.calendar.CalendarDateListener
import app.calendar.CampaignFilterClickListener
import app.calendar.DrFilterBottomSheet
import app.calendar.UsageCompareBottomSheet
import app.calendar.UsageCompareClickListener
import app.calendar.UsageFilterBottomSheet
import app.altaza.UsageFilterClickListener
import handlers.YearChangedListener
import app.input.InputFieldController
import java.io.IOException
import java.time.Year
import java.util.Calendar
import java.util.Locale
import app.cache.sync.LabelHelper
import app.layout.EnrollCardBinding
import maps.BuildTracker
import model.YearRange
import month.ButtonClickListener
import app.chooser.OptionItem
import app.chooser.OptionItem2
import org.xmlpull.v1.XmlPullParserException
import app.outage3.OutageMapFragment
import http.ViewBindingHolder
import app.registration3.RegistrationFragment
import app.ui.util.SessionManager
import util.StringHelper
import app.ui.util.formatWithPattern
import util.FeatureUtils
import app.ui.util.AppUtils2
import util.ViewUtils

/**
 * Runs one of several posted tasks on [target], chosen by [opCode].
 */
class TaskRunnable(val target: Any, val opCode: Int) : Runnable {

    /**
     * Does all its work in one call and keeps no state between runs, apart from what it writes
     * into target.
     */
    override fun run() {
        // Codes 21 through 28 each have their own branch, listed in no numeric order. Any other
        // value, including negative ones, reaches the final else branch.
        when (opCode) {
            21 -> {
                // GONE removes the view from layout as well as hiding it, so surrounding views
                // close the gap.
                val progressBar = target as TextView
                progressBar.visibility = View.GONE
            }
            // The is-check picks between two holder types that carry the same pair of views under
            // different field names. Both paths end with the progress bar hidden and the enrolment
            // layout shown.
            23 -> if (target is http.HttpRequestImpl) {
                // The paperless billing screen: its progress bar (headers) goes, its enrol card
                // (url) shows.
                ViewUtils.hide(target.headers as SCMProgressBar)
                ViewUtils.show((target.url as bindings.ConstraintLayoutBinding).root)
            } else {
                // Hides the progress bar and shows the enrollment layout.
                val holder = target as ViewBindingHolder
                // Each field is cast to a concrete binding or widget type, so a holder whose
                // fields hold other types fails here before anything is shown.
                val progressBar = holder.progressBar as SCMProgressBar
                ViewUtils.hide(progressBar)
                val enrollCard = holder.unenrolled as EnrollCardBinding
                val root: ConstraintLayout = enrollCard.root
                ViewUtils.show(root)
            }
            24 -> {
                val fragment = target as ForgotUsernameFragment2
                // The !! throws if the fragment's binding is already null when the task runs.
                // Position 0 brings the list back to its first item.
                val binding = fragment.binding!!
                (binding.url as RecyclerView).scrollToPosition(0)
            }
            25 -> {
                val fragment = target as OutageMapFragment
                // Building the tracker can throw XmlPullParserException or IOException. On either
                // error the branch prints the trace and returns, leaving fragment.layer as it was.
                val layer = try {
                    BuildTracker(fragment.map, fragment.context)
                } catch (error: XmlPullParserException) {
                    error.printStackTrace()
                    return
                } catch (error: IOException) {
                    error.printStackTrace()
                    return
                }
                // The new layer is stored before it is added, because the add and the ready
                // callback below read it back through fragment.layer.
                fragment.layer = layer

                try {
                    // A layer whose renderer reports it is already on the map is taken off first,
                    // so the add that follows starts from a detached layer. Any exception here is
                    // printed and the add is still attempted.
                    if (layer.renderer.layerOnMap) {
                        layer.removeFromMap()
                    }
                } catch (error: Exception) {
                    error.printStackTrace()
                }

                try {
                    // onLayerReady runs only if addToMap returns normally. A parse or IO error in
                    // the add skips the callback. Other exception types propagate out of run.
                    fragment.layer?.addToMap()
                    fragment.onLayerReady(fragment.layer)
                } catch (error: XmlPullParserException) {
                    error.printStackTrace()
                } catch (error: IOException) {
                    error.printStackTrace()
                }
            }
            26 -> {
                val fragment = target as RegistrationFragment
                // Same pattern as code 24, but on the registration fragment's choice list. The !!
                // throws when the binding is gone.
                val binding = fragment.binding!!
                (binding.choiceGroup as RecyclerView).scrollToPosition(0)
            }
            27 -> {
                // Campaign filter sheet. With no stored filter, only the listeners at the end of
                // the branch are attached and the views keep their current values.
                val sheet = target as DrFilterBottomSheet
                val filter = sheet.campaignFilter
                if (filter != null) {
                    sheet.campaignFilter = filter
                    // The campaign comes from the filter, while the date below comes from the
                    // sheet's own selectedDate, which this branch never sets.
                    sheet.selectedCampaign = filter.campaign
                    val date = sheet.selectedDate
                    if (date != null) {
                        // CalendarView takes epoch milliseconds, so the Date is converted through
                        // a Calendar before it is assigned.
                        val pickerCal = Calendar.getInstance()
                        pickerCal.time = date
                        sheet.binding!!.calendarView.date = pickerCal.timeInMillis
                    }
                    val campaign = sheet.selectedCampaign
                    // Without a chosen campaign the text falls back to the localized
                    // select-campaign prompt.
                    val label = if (campaign != null) campaign.name else LabelHelper.getLabel(R.string.ML_DR_Select_Campaign)
                    sheet.binding!!.campaignText.text = label
                }

                val binding = sheet.binding!!
                // One listener class serves three views, told apart by the integer 0, 1 or 2. The
                // date listener uses 0 here, while the compare and usage sheets pass 1 and 2.
                binding.campaignLayout.setOnClickListener(CampaignFilterClickListener(sheet, 0))
                binding.applyButton.setOnClickListener(CampaignFilterClickListener(sheet, 1))
                binding.calendarView.setOnDateChangeListener(CalendarDateListener(sheet, 0))
                binding.clearButton.setOnClickListener(CampaignFilterClickListener(sheet, 2))
            }
            28 -> {
                // Usage compare sheet. The filter block copies the saved unit and compare choices
                // into the radio buttons. The listener block after it always runs.
                val sheet = target as UsageCompareBottomSheet
                val filter = sheet.usageFilter
                if (filter != null) {
                    val mtype = sheet.utilityType
                    // Setting maxDate to the current time stops the calendar from offering any
                    // future day.
                    val limitBinding = sheet.binding!!
                    (limitBinding.calendarView as CalendarView).maxDate = Calendar.getInstance().timeInMillis
                    sheet.usageFilter = filter
                    // The unit code is read from the filter's calendarDay text and the compare
                    // code from its hint. Both are matched as strings further down.
                    val calendarUnit = filter.calendarDay.text
                    val selectedDate = sheet.selectedDate
                    val fmType = filter.calendarDay.hint
                    sheet.utilityType = mtype

                    val binding = sheet.binding!!
                    if (selectedDate != null) {
                        val selectedCal = Calendar.getInstance()
                        selectedCal.time = selectedDate
                        (binding.calendarView as CalendarView).date = selectedCal.timeInMillis
                    }

                    // The currency label comes from the FormatName preference, and "Dollar" is
                    // used when the preference returns null.
                    val currencyType = ConfigPrefs.getValue("FormatName")
                    (binding.rbUsageUnitType1 as SCMRadioButton).text = currencyType ?: "Dollar"
                    // Each of the three unit buttons is shown or hidden by its own filter flag.
                    // Hiding one does not clear its checked state.
                    if (filter.isCostEnabled) ViewUtils.show(binding.rbUsageUnitType1) else ViewUtils.hide(binding.rbUsageUnitType1)
                    if (filter.isPrimaryUnitEnabled) ViewUtils.show(binding.rbUsageUnitType2 as SCMRadioButton) else ViewUtils.hide(binding.rbUsageUnitType2 as SCMRadioButton)
                    if (filter.isGallonEnabled) ViewUtils.show(binding.rbUsageUnitType3 as SCMRadioButton) else ViewUtils.hide(binding.rbUsageUnitType3 as SCMRadioButton)

                    // Mark last selected as checked
                    binding.rbUsageUnitType1.isChecked = calendarUnit == "D"
                    // Unit codes map as follows: D checks the first button; K, W or C check the
                    // second; G checks the third. Any other code, or null, leaves all three
                    // unchecked.
                    binding.rbUsageUnitType2.isChecked = calendarUnit == "K" || calendarUnit == "W" || calendarUnit == "C"
                    binding.rbUsageUnitType3.isChecked = calendarUnit == "G"

                    // Utility type 2 uses the HCF label and 3 uses the CCF label in upper case.
                    // Every other value, including 0 and 1, falls back to the kWh label.
                    binding.rbUsageUnitType2.text = when (mtype) {
                        2 -> LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_HCF)
                        3 -> LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_CCF).uppercase(Locale.getDefault())
                        else -> LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_KWH)
                    }
                    binding.rbUsageUnitType3.text = LabelHelper.getLabel(R.string.ML_Gallon)

                    if (filter.isCompareMeEnabled) ViewUtils.show(binding.rbCompareMe as SCMRadioButton) else ViewUtils.hide(binding.rbCompareMe as SCMRadioButton)
                    if (filter.isCompareUtilityEnabled) ViewUtils.show(binding.rbCompareUtility as SCMRadioButton) else ViewUtils.hide(binding.rbCompareUtility as SCMRadioButton)
                    if (filter.isCompareZipEnabled) ViewUtils.show(binding.rbCompareZip as SCMRadioButton) else ViewUtils.hide(binding.rbCompareZip as SCMRadioButton)
                    if (filter.isCompareAllEnabled) ViewUtils.show(binding.rbCompareAll as SCMRadioButton) else ViewUtils.hide(binding.rbCompareAll as SCMRadioButton)

                    // Mark last selected as checked
                    binding.rbCompareMe.isChecked = fmType == "2"
                    // Compare codes map as follows: "2" is me, "3" is zip, "4" is utility and "1"
                    // is all. Each button is set on its own, so an unknown code leaves none
                    // checked.
                    binding.rbCompareZip.isChecked = fmType == "3"
                    binding.rbCompareUtility.isChecked = fmType == "4"
                    binding.rbCompareAll.isChecked = fmType == "1"

                    (binding.monthPicker as MonthPicker).setMonthRangeWithGap(12)
                    // Calendar.MONTH is zero-based, so January activates month 0. Both values come
                    // from the device's current date.
                    binding.monthPicker.setActivatedMonth(Calendar.getInstance().get(Calendar.MONTH))
                    binding.monthPicker.setActivatedYear(Calendar.getInstance().get(Calendar.YEAR))
                }

                // These listeners are attached even when usageFilter was null. ClickHandler gets
                // code 20 for apply, and the usage sheet's apply button gets 21.
                val binding = sheet.binding!!
                (binding.btnApplyFilters as SCMButton).setOnClickListener(ClickHandler(20, binding, sheet))
                (binding.calendarView as CalendarView).setOnDateChangeListener(CalendarDateListener(sheet, 1))
                (binding.btnCancelFilters as SCMButton).setOnClickListener(UsageCompareClickListener(sheet, 0))
                (binding.monthPicker as MonthPicker).setOnMonthChangedListener(ButtonClickListener(sheet, 0))
                // The month picker is configured above but then made INVISIBLE, which keeps its
                // layout space unlike GONE. It is also disabled, so it cannot take input in this
                // sheet.
                val monthPicker: View = binding.monthPicker
                monthPicker.visibility = View.INVISIBLE
                binding.monthPicker.isEnabled = false
            }
            22 -> {
                // Hands the work back to the activity, which loads the attachment itself.
                val activity = target as AttachmentViewerActivity
                activity.loadAttachment()
            }
            else -> {
                // Default branch, for the usage filter sheet. It fills dates, switches, unit,
                // period, meter and year controls from the filter's settings, then wires listeners
                // that apply even with no filter.
                val sheet = target as UsageFilterBottomSheet
                val filter = sheet.usageFilter
                if (filter != null) {
                    val utilityType = sheet.utilityType
                    sheet.usageFilter = filter
                    sheet.selectedMeter = filter.meter
                    // A missing saved date defaults to yesterday. For example, a run on 10 March
                    // selects 9 March.
                    var selected = filter.settings().selectedDate
                    if (selected == null) {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DATE, -1)
                        selected = calendar.time
                    }
                    sheet.selectedDate = selected
                    // The end of the range also defaults to yesterday, so a fresh range ends on
                    // the same day as the default selection.
                    var to = filter.settings().toDate
                    if (to == null) {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DATE, -1)
                        to = calendar.time
                    }
                    sheet.toDate = to
                    var from = filter.settings().fromDate
                    // The start of the range defaults to one month before now. Calendar.add clamps
                    // to the shorter month, so a run on 31 March gives the last day of February.
                    if (from == null) {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.MONTH, -1)
                        from = calendar.time
                    }
                    sheet.fromDate = from
                    val unitType = filter.settings().unitType
                    val date = sheet.selectedDate
                    val showNetUsage = filter.settings().showNetUsage
                    val periodType = filter.settings().periodType
                    sheet.utilityType = utilityType
                    val binding = sheet.binding!!
                    val calendarView = binding.calendarView
                    val monthPicker = binding.monthPicker
                    // The day calendar and the month picker are pointed at the same date.
                    // Calendar.MONTH is zero-based.
                    if (date != null) {
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        (calendarView as CalendarView).date = calendar.timeInMillis
                        val picker = monthPicker as MonthPicker
                        picker.setActivatedMonth(calendar.get(Calendar.MONTH))
                        picker.setActivatedYear(calendar.get(Calendar.YEAR))
                    }
                    // Both switches take their checked state from settings before the visibility
                    // rules below can override net usage.
                    val netUsageSwitch = binding.netUsageSwitch as SCMSwitchButton
                    netUsageSwitch.isChecked = showNetUsage
                    val weatherSwitch = binding.weatherSwitch as SCMSwitchButton
                    weatherSwitch.isChecked = filter.settings().showWeather
                    val address: ServiceAddress? = SessionManager.getServiceAddress()
                    val numbers = address?.meterType
                    if (address != null && numbers != null) {
                        numbers.replace(" ", "", false).split(",")
                    } else {
                        ArrayList<String>()
                    }
                    val netUsageDivider = binding.netUsageDivider
                    // With net usage available, the switch and its divider are shown but the
                    // switch is made unclickable, so the user cannot change it from this sheet.
                    if (filter.hasNetUsage) {
                        val dividerRoot = (netUsageDivider as DividerBinding).root
                        ViewUtils.show(dividerRoot)
                        ViewUtils.show(netUsageSwitch)
                        netUsageSwitch.isClickable = false
                        netUsageSwitch.alpha = if (netUsageSwitch.isEnabled) 0.5f else 1.0f
                    } else {
                        // Without net usage, the switch is hidden and unchecked, and the setting
                        // is cleared, so the saved settings match the hidden switch.
                        val dividerRoot = (netUsageDivider as DividerBinding).root
                        ViewUtils.hide(dividerRoot)
                        ViewUtils.hide(netUsageSwitch)
                        netUsageSwitch.isChecked = false
                        filter.settings().showNetUsage = false
                    }
                    // Weather needs both the filter flag and an hourly or daily period. For
                    // example, period "M" hides the switch even when hasWeather is true.
                    if (filter.hasWeather && (periodType == "H" || periodType == "D")) {
                        ViewUtils.show(weatherSwitch)
                        val weatherBinding = sheet.binding!!
                        val dividerRoot = (weatherBinding.weatherDivider as DividerBinding).root
                        ViewUtils.show(dividerRoot)
                    } else {
                        ViewUtils.hide(weatherSwitch)
                        val dividerRoot = (binding.weatherDivider as DividerBinding).root
                        ViewUtils.hide(dividerRoot)
                    }
                    val currencyButton: TextView = binding.rbUsageUnitType1 as SCMRadioButton
                    val currencyType = ConfigPrefs.getValue("FormatName")
                    currencyButton.text = currencyType ?: "Dollar"
                    // The cost button needs three things: the filter flag, a period other than
                    // minute ("MI"), and the cost feature enabled.
                    if (filter.showCost && periodType != "MI" && FeatureUtils.isCostEnabled()) {
                        ViewUtils.show(currencyButton)
                    } else {
                        ViewUtils.hide(currencyButton)
                    }
                    val usageButton = binding.rbUsageUnitType2
                    if (filter.showUsage) {
                        ViewUtils.show(usageButton as SCMRadioButton)
                    } else {
                        ViewUtils.hide(usageButton as SCMRadioButton)
                    }
                    val gallonButton = binding.rbUsageUnitType3
                    if (filter.showGallon) {
                        ViewUtils.show(gallonButton as SCMRadioButton)
                    } else {
                        ViewUtils.hide(gallonButton as SCMRadioButton)
                    }
                    val unitTypeGroup: View = binding.unitTypeGroup as FlexBoxRadioGroup
                    // Buttons are looked up inside the unit group, and each one is touched only if
                    // found. Unit codes map as in the compare sheet: D, then K, W or C, then G.
                    val unitButton1 = unitTypeGroup.findViewById<RadioButton>(R.id.rbUsageUnitType1)
                    if (unitButton1 != null) {
                        unitButton1.isChecked = unitType == "D"
                    }
                    val unitButton2 = unitTypeGroup.findViewById<RadioButton>(R.id.rbUsageUnitType2)
                    if (unitButton2 != null) {
                        unitButton2.isChecked = unitType == "K" || unitType == "W" || unitType == "C"
                    }
                    val unitButton3 = unitTypeGroup.findViewById<RadioButton>(R.id.rbUsageUnitType3)
                    if (unitButton3 != null) {
                        unitButton3.isChecked = unitType == "G"
                    }
                    val usageUnitButton = unitTypeGroup.findViewById<RadioButton>(R.id.rbUsageUnitType2)
                    if (usageUnitButton != null) {
                        // Same label rule as the compare sheet: 2 gives HCF, 3 gives upper-case
                        // CCF, and anything else gives kWh.
                        usageUnitButton.text = when (utilityType) {
                            2 -> LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_HCF)
                            3 -> LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_CCF).uppercase(Locale.getDefault())
                            else -> LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_KWH)
                        }
                    }
                    val gallonUnitButton = unitTypeGroup.findViewById<RadioButton>(R.id.rbUsageUnitType3)
                    if (gallonUnitButton != null) {
                        gallonUnitButton.text = LabelHelper.getLabel(R.string.ML_Gallon)
                    }
                    val periodGroup = binding.periodGroup as FlexBoxRadioGroup
                    // The listener captures the date, binding and filter as they are at this
                    // point, not as later runs change them.
                    periodGroup.setOnCheckedChangeListener(androidx.fragment.app.g_2(date, sheet, binding, filter))
                    val monthButton = binding.rbMonth
                    if (filter.showMonth) {
                        ViewUtils.show(monthButton as SCMRadioButton)
                    } else {
                        ViewUtils.hide(monthButton as SCMRadioButton)
                    }
                    val dayButton = binding.rbDay
                    if (filter.showDay) {
                        ViewUtils.show(dayButton as SCMRadioButton)
                    } else {
                        ViewUtils.hide(dayButton as SCMRadioButton)
                    }
                    val hourButton = binding.rbHour
                    if (filter.showHour) {
                        ViewUtils.show(hourButton as SCMRadioButton)
                    } else {
                        ViewUtils.hide(hourButton as SCMRadioButton)
                    }
                    val minuteButton = binding.rbMinute
                    if (filter.showMinute) {
                        ViewUtils.show(minuteButton as SCMRadioButton)
                    } else {
                        ViewUtils.hide(minuteButton as SCMRadioButton)
                    }
                    val biMonthlyButton = binding.rbBiMonthly
                    if (filter.showBiMonthly) {
                        ViewUtils.show(biMonthlyButton as SCMRadioButton)
                    } else {
                        ViewUtils.hide(biMonthlyButton as SCMRadioButton)
                    }
                    val selectPeriodTv: SCMTextView = binding.selectPeriodTv
                    // The period heading is hidden only when all six period flags are false,
                    // because it would have no options under it.
                    if (!filter.showMonth && !filter.showDay && !filter.showHour && !filter.showSeasonal && !filter.showMinute && !filter.showBiMonthly) {
                        ViewUtils.hide(selectPeriodTv)
                    } else {
                        ViewUtils.show(selectPeriodTv)
                    }
                    // Period codes map as follows: M is month, D is day, H is hour, MI is minute,
                    // S is seasonal and B is bi-monthly. An unknown code leaves every period
                    // button unchecked.
                    val monthRadio = periodGroup.findViewById<RadioButton>(R.id.rbMonth)
                    if (monthRadio != null) {
                        monthRadio.isChecked = periodType == "M"
                    }
                    val dayRadio = periodGroup.findViewById<RadioButton>(R.id.rbDay)
                    if (dayRadio != null) {
                        dayRadio.isChecked = periodType == "D"
                    }
                    val hourRadio = periodGroup.findViewById<RadioButton>(R.id.rbHour)
                    if (hourRadio != null) {
                        hourRadio.isChecked = periodType == "H"
                    }
                    val minuteRadio = periodGroup.findViewById<RadioButton>(R.id.rbMinute)
                    if (minuteRadio != null) {
                        minuteRadio.isChecked = periodType == "MI"
                    }
                    val seasonalRadio = periodGroup.findViewById<RadioButton>(R.id.rbSeasonal)
                    if (seasonalRadio != null) {
                        seasonalRadio.isChecked = periodType == "S"
                    }
                    val biMonthlyRadio = periodGroup.findViewById<RadioButton>(R.id.rbBiMonthly)
                    if (biMonthlyRadio != null) {
                        biMonthlyRadio.isChecked = periodType == "B"
                    }
                    // More than one meter shows a select-meter label. Zero or one meter shows the
                    // plain meter-number label.
                    val meterLabel = if (filter.meters.size > 1) {
                        LabelHelper.getLabel(R.string.ML_Common_SelectMeter)
                    } else {
                        LabelHelper.getLabel(R.string.ML_MeterNumber)
                    }
                    val meter = sheet.selectedMeter
                    // Without a selected meter, the value text falls back to the select-meter
                    // prompt.
                    val meterText = if (meter != null) {
                        StringHelper.concat(meter.meterNumber, " ")
                    } else {
                        LabelHelper.getLabel(R.string.ML_Common_SelectMeter)
                    }
                    binding.meterValueText.text = meterText
                    binding.meterLabelText.text = meterLabel
                    val arrow = binding.icRightArrow as IconTextView
                    // The arrow matches the click rule at the end of the branch: it is visible
                    // only when there are at least two meters to choose from.
                    if (filter.meters.size > 1) {
                        ViewUtils.show(arrow)
                    } else {
                        ViewUtils.hide(arrow)
                    }
                    // Month, bi-monthly and seasonal periods hide both the month picker and the calendar.
                    when (periodType) {
                        "B", "M", "S" -> {
                            ViewUtils.hide(monthPicker as MonthPicker)
                            ViewUtils.hide(calendarView as CalendarView)
                        }
                        else -> {
                            // Day, hour and minute periods, and any other code, keep the calendar
                            // visible. The month picker is hidden in both cases.
                            ViewUtils.hide(monthPicker as MonthPicker)
                            ViewUtils.show(calendarView as CalendarView)
                        }
                    }
                    monthPicker.setMonthRangeWithGap(28)

                    // Builds the two most recent year ranges, e.g. "2023-2024".
                    var year = Year.now().value
                    // Two passes yield, in a 2024 run, the label "2023-2024" with year "2024",
                    // then "2022-2023" with year "2023". The newest range comes first.
                    val ranges = ArrayList<YearRange>()
                    for (index in 0 until 2) {
                        val range = "${year - 1}-$year"
                        val yearRange = YearRange()
                        yearRange.year = ""
                        yearRange.label = ""
                        yearRange.label = range
                        yearRange.year = "" + year
                        ranges.add(yearRange)
                        year--
                    }
                    sheet.yearRanges = ranges
                    val yearItems = sheet.yearItems
                    // The list is cleared before it is refilled, so repeated runs do not pile up
                    // duplicate years.
                    yearItems.clear()
                    val count = sheet.yearRanges?.size ?: 0
                    for (index in 0 until count) {
                        val yearText = (sheet.yearRanges?.get(index))?.year ?: ""
                        val labelText = (sheet.yearRanges?.get(index))?.label ?: ""
                        yearItems.add(OptionItem2(yearText, labelText))
                    }
                    val currentFilter = sheet.usageFilter
                    val selectedKey: String? = currentFilter?.settings()?.selectedYear?.key()
                    // A saved year is matched by key against every item, and the last match wins.
                    // If nothing matches, sheet.selectedYear keeps whatever it held before.
                    if (ViewUtils.hasText(selectedKey)) {
                        for (element in yearItems) {
                            val item = element as OptionItem
                            val latestFilter = sheet.usageFilter
                            if (latestFilter != null) {
                                val savedYear = latestFilter.settings().selectedYear
                                if (savedYear != null) {
                                    val key = savedYear.key()
                                    if (key != null && key == item.key()) {
                                        sheet.selectedYear = item
                                    }
                                }
                            }
                        }
                        // This field is the one left by an earlier run, if any. It is replaced by
                        // a new controller just below.
                        val previousField = sheet.yearField
                        if (previousField != null) {
                            val selectedYear = sheet.selectedYear
                            previousField.setText(selectedYear?.title() ?: "")
                        }
                    } else if (yearItems.size > 0) {
                        // With no saved year, the first item, which is the newest range, is
                        // selected.
                        sheet.selectedYear = yearItems[0] as OptionItem
                    }

                    // A new year controller is built on every run. It takes its title, the sheet's
                    // click and change listeners, and a primary-colored arrow icon, and it
                    // receives the selected year's title if one exists.
                    val activity = sheet.requireActivity()
                    val yearBinding = sheet.binding!!
                    val chooseYear = yearBinding.tvChooseYear as ExSCMTextView
                    val yearField = InputFieldController(activity, chooseYear)
                    yearField.setTitleRes(R.string.ML_ACCOUNT_DDL_Year)
                    yearField.setInputMode(1, 1)
                    yearField.setClickListener(sheet.yearClickListener)
                    val arrowIcon = AppUtils2.getIconString(R.string.scm_arrow_right)
                    val context = sheet.requireContext()
                    yearField.setEndIcon(arrowIcon, color = AppUtils2.getPrimaryColor(context))
                    yearField.addChangeListener(YearChangedListener(sheet))
                    sheet.yearField = yearField
                    val selectedYear = sheet.selectedYear
                    if (selectedYear != null) {
                        val title = selectedYear.title()
                        if (title != null) {
                            sheet.yearField?.setText(title)
                        }
                    }

                    // The from field shows fromDate, which was set above so it is non-null here.
                    // The pattern gives text such as "February 09, 2024".
                    val fromActivity = sheet.requireActivity()
                    val fromBinding = sheet.binding!!
                    val fromView = fromBinding.eltFromDateDaily as ExSCMTextView
                    val fromField = InputFieldController(fromActivity, fromView)
                    fromField.setTitle(LabelHelper.getLabel(R.string.ML_From))
                    fromField.setText(formatWithPattern("MMMM dd, yyyy", sheet.fromDate!!))
                    fromField.setInputMode(1, 1)
                    fromField.setClickListener(sheet.fromDateClickListener)
                    sheet.fromDateField = fromField
                    // White hint and text on a primary-colored box keep the from field readable
                    // against that background.
                    fromField.inputLayout?.setHintTextColor(AppUtils2.getColor(R.color.white))
                    sheet.fromDateField?.inputLayout?.setTextColor(AppUtils2.getColor(R.color.white))
                    val boxLayout: TextInputLayout? = sheet.fromDateField?.inputLayout
                    boxLayout?.setBoxBackgroundColor(Color.parseColor(AppUtils2.getPrimaryColorHex()))

                    val checkBinding = sheet.binding!!
                    if ((checkBinding.periodGroup as FlexBoxRadioGroup).checkedRadioButtonId == R.id.rbDay) {
                        val calendar = Calendar.getInstance()
                        calendar.time = sheet.fromDate
                        val dayBinding = sheet.binding!!
                        (dayBinding.calendarView as CalendarView).date = calendar.timeInMillis
                    }

                    // The to field repeats the from field's setup with toDate and its own click
                    // listener, but without the color changes.
                    val toActivity = sheet.requireActivity()
                    val toBinding = sheet.binding!!
                    val toView = toBinding.eltToDateDaily as ExSCMTextView
                    val toField = InputFieldController(toActivity, toView)
                    toField.setTitle(LabelHelper.getLabel(R.string.Usage_Lbl_To))
                    toField.setText(formatWithPattern("MMMM dd, yyyy", sheet.toDate!!))
                    toField.setInputMode(1, 1)
                    toField.setClickListener(sheet.toDateClickListener)
                    sheet.toDateField = toField
                }

                // This block runs whether or not a filter exists. Here the date listener is index
                // 2 and the month listener index 1, which sets them apart from the compare sheet.
                val binding = sheet.binding!!
                val currentFilter = sheet.usageFilter
                val meterLayout: View = binding.meterLayout
                val meters = currentFilter?.meters
                // The meter row is clickable only with at least two meters. Otherwise its listener
                // is set to null, which removes any listener left from an earlier run.
                if (meters != null && meters.size > 1) {
                    meterLayout.setOnClickListener(ActionClickListener(12))
                } else {
                    meterLayout.setOnClickListener(null)
                }
                (binding.btnApply as SCMButton).setOnClickListener(ClickHandler(21, binding, sheet))
                (binding.calendarView as CalendarView).setOnDateChangeListener(CalendarDateListener(sheet, 2))
                (binding.btnReset as SCMButton).setOnClickListener(CalendarClickListener(sheet, 4))
                (binding.monthPicker as MonthPicker).setOnMonthChangedListener(ButtonClickListener(sheet, 1))
            }
        }
    }
}
