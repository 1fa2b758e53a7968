/*
 * Handles a confirmed date-picker choice for EnergyUsageFragment. Index 0 stores the chosen
 * epoch-millisecond value as fromDate and any other index stores it as tillDate. Each branch logs
 * the date, then shows the newly stored field, formatted, in the matching subtitle.
 */
package app.altaza

import app.ui.util.formatDefault
import com.braintreepayments.api.k_2
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DateSelectionListener(val fragment: EnergyUsageFragment, val index: Int) :
    MaterialPickerOnPositiveButtonClickListener<Long> {

    override fun onPositiveButtonClick(selection: Long) {
        when (index) {
            0 -> {
                k_2.i("DatePicker Activity", "Date String = " + Date(selection))
                fragment.fromDate = Date(selection)
                // The `!!` throws if the fragment's binding is already null when the picker
                // confirms.
                fragment.binding!!.clFromDate.apply {
                    subtitleText.text = formatDefault(fragment.fromDate)
                }
            }

            else -> {
                k_2.i("DatePicker Activity", "Date String = " + Date(selection))
                fragment.tillDate = Date(selection)
                fragment.binding!!.clTillDate.apply {
                    subtitleText.text = formatDefault(fragment.tillDate)
                }
            }
        }
    }
}
