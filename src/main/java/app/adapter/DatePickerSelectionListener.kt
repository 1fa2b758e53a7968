/*
 * Handles confirm on a family-member row's date picker: the picked epoch-millisecond value is
 * formatted with the app's date pattern and shown in the row's birth-date view.
 */
package app.adapter

import app.ui.util.AppUtils
import app.ui.util.formatWithPatternUs
import app.efficiency.report.Collector
import app.efficiency.report.FlagState
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DatePickerSelectionListener(
    private val owner: FamilyMemberAdapter,
    private val holder: FamilyMemberViewHolder
) :
    MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(v: Long) {

        val calender: String =
            formatWithPatternUs(AppUtils.getDateFormatPattern(), Date(v))
        holder.dob applyText calender

        val position = holder.absoluteAdapterPosition
        val item = owner.items[position]
        // The same text also goes into the row item's entry at index 5, cast to FlagState.
        val gapsText = item.items[5] as FlagState
        gapsText.text =
            formatWithPatternUs(AppUtils.getDateFormatPattern(), Date(v))

    }
}
