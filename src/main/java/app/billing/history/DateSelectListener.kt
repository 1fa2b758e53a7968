/*
 * Takes the millisecond value a Material date picker gives on confirm and stores it as a Date in
 * one of two fragments, chosen by mode. Mode 0 targets the billing history filter: it unchecks and
 * deselects both preset rows, sets filterType to 5, and stores the date as the from or to date. It
 * then shows that date in the matching picker. Other modes hand the date to
 * GreenButtonDownloadFragment.setDate.
 */
package app.billing.history

import androidx.fragment.app.Fragment
import app.greenbutton.GreenButtonDownloadFragment
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DateSelectListener (
    private val mode: Int,
    private val fragment: Fragment,
    private val isStart: Boolean
) : MaterialPickerOnPositiveButtonClickListener<Long> {

    override fun onPositiveButtonClick(timeInMillis: Long) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode 0 is paired with any other fragment
                // type.
                val fragment = fragment as BillingHistoryFilterFragment
                fragment.binding.firstRadio.isChecked = false
                fragment.binding.secondRadio.isChecked = false
                fragment.binding.firstLayout.isSelected = false
                fragment.binding.secondLayout.isSelected = false
                // Type 5 is what makes DatePickerClickListener validate both dates before applying
                // the filter.
                fragment.filterType = 5
                fragment.updateSelectionUi()
                if (isStart) {
                    val date = Date(timeInMillis)
                    fragment.fromDate = date
                    fragment.applyDateToPicker(date, isStart)
                } else {
                    val date = Date(timeInMillis)
                    fragment.toDate = date
                    fragment.applyDateToPicker(date, isStart)
                }
            }
            else -> {
                // Any mode other than 0 must come with a GreenButtonDownloadFragment, or the cast
                // throws.
                val fragment = fragment as GreenButtonDownloadFragment
                fragment.setDate(Date(timeInMillis), isStart)
            }
        }
    }
}
