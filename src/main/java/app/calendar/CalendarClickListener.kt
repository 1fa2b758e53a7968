/*
 * Reacts to taps on the date-range filter sheet, using the integer action fixed at construction to
 * pick the behaviour. Actions 0 and 1 highlight the start or end date field, dim the other one,
 * flip the sheet's enabled and netUsage flags, and bound the shared calendar view. Action 2 opens
 * a year picker, action 3 applies the filter, and any other value closes the sheet. All state
 * lives on the fragment, so one sheet can hold several listeners with different actions.
 */
package app.calendar

import android.graphics.Color
import android.view.View
import android.widget.CalendarView
import app.chooser.ItemSelectionBuilder2
import app.billing.textpay.ViewModelObserver
import app.cache.sync.LabelHelper
import app.ui.BaseActivity
import app.ui.util.AppUtils2
import app.ui.util.addMonths
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import support.AppHelpers
import java.util.Calendar

/**
 * Only 0 to 3 have their own branch; any other action, negative ones included, falls through to
 * closing the sheet.
 */
class CalendarClickListener (
    val fragment: UsageFilterBottomSheet,
    val action: Int
) : View.OnClickListener {
    
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.startDateItem?.inputLayout?.setHintTextColor(AppUtils2.getColor(R.color.white))
                fragment.startDateItem?.inputLayout?.setTextColor(AppUtils2.getColor(R.color.white))
                fragment.endDateItem?.inputLayout?.setTextColor(AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.scmTextColorSecondary))
                fragment.endDateItem?.inputLayout?.setHintTextColor(AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.scmTextColorSecondary))
                fragment.startDateItem?.inputLayout?.setBoxBackgroundColor(
                    Color.parseColor(
                        UiHelper.getThemeColor()
                    )
                )
                fragment.endDateItem?.inputLayout?.setBoxBackgroundColor(AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.uiBackgroundGrey))
                // These two flags are set opposite to action 1, so after either date field is
                // tapped exactly one of them is true.
                fragment.enabled = true
                fragment.netUsage = false
                val fromDate = Calendar.getInstance()
                // While the start field is highlighted, the calendar shows the date held in
                // toDate.
                fromDate.time = fragment.toDate
                (fragment.binding!!.calendarView as CalendarView).date = fromDate.timeInMillis
                // Here yesterday serves only as the base for minDate below, not as the upper
                // bound.
                val maxDate = Calendar.getInstance()
                maxDate.add(Calendar.DATE, -1)

                // A null pickedDate throws inside the try, so the previous maxDate stays in force
                // and the branch still goes on to set minDate.
                try {
                    (fragment.binding!!.calendarView as CalendarView).maxDate =
                        fragment.pickedDate!!.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Earliest selectable date lies 24 months before yesterday
                (fragment.binding!!.calendarView as CalendarView).minDate = addMonths(maxDate, -24).time
            }

            1 -> {
                fragment.endDateItem?.inputLayout?.setHintTextColor(AppUtils2.getColor(R.color.white))
                fragment.endDateItem?.inputLayout?.setTextColor(AppUtils2.getColor(R.color.white))
                fragment.startDateItem?.inputLayout?.setTextColor(AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.scmTextColorSecondary))
                fragment.startDateItem?.inputLayout?.setHintTextColor(AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.scmTextColorSecondary))
                fragment.endDateItem?.inputLayout?.setBoxBackgroundColor(
                    Color.parseColor(
                        UiHelper.getThemeColor()
                    )
                )
                fragment.startDateItem?.inputLayout?.setBoxBackgroundColor(AppUtils2.resolveThemeColor(fragment.requireContext(), R.attr.uiBackgroundGrey))
                fragment.enabled = false
                fragment.netUsage = true
                // While the end field is highlighted, the calendar shows pickedDate, the value
                // action 0 used as its upper bound.
                val toDate = Calendar.getInstance()
                toDate.time = fragment.pickedDate

                (fragment.binding!!.calendarView as CalendarView).date = toDate.timeInMillis
                // The end date may be moved forward up to yesterday.
                val maxDate = Calendar.getInstance()
                maxDate.add(Calendar.DATE, -1)
                (fragment.binding!!.calendarView as CalendarView).maxDate = maxDate.timeInMillis

                // The end date cannot fall before toDate; if toDate is null, the old minDate is
                // kept.
                try {
                    (fragment.binding!!.calendarView as CalendarView).minDate =
                        fragment.toDate!!.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2 -> {
                // The observer gets the fragment, so the year picked in the popup is handed back
                // to this sheet.
                val listener = ViewModelObserver(fragment, 9)

                // Creates selection helper
                val itemSelectionHelper = ItemSelectionBuilder2()
                itemSelectionHelper.pageTitle = LabelHelper.getResourceLabel(
                    R.string.ML_ACCOUNT_DDL_Year
                )
                itemSelectionHelper.buttonTitle = LabelHelper.getResourceLabel(
                    R.string.ML_Common_Done
                )
                // The picker draws on the fragment's selectedMeters and monthSelector.
                itemSelectionHelper.configure(fragment.selectedMeters, listener, fragment.monthSelector, AppHelpers())
                itemSelectionHelper.cancelButtonVisible = true

                // Displays the popup
                itemSelectionHelper.show((fragment.requireContext() as BaseActivity).supportFragmentManager)
            }

            3 -> {
                fragment.applyFilter()
            }

            else -> fragment.closeSheet(false, false)
        }
    }
}
