package app.monthpicker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * The twelve months of displayYear as rows of the picker's list. Months outside minMonth..maxMonth
 * are shown disabled; a tap on another month selects it and tells the picker's month listener.
 * Colours come from the picker's attributes under the keys it fills in colors.
 */
class MonthAdapter(private val context: Context) : BaseAdapter() {
    var colors: HashMap<String, Int> = HashMap()
    var displayYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    var pickerHolder: MonthPickerHolder? = null
    var minMonth: Int = Calendar.JANUARY
    var maxMonth: Int = Calendar.DECEMBER
    var selectedMonth: Int = Calendar.getInstance().get(Calendar.MONTH)
    var selectedYear: Int = displayYear
    private val months = DateFormatSymbols(Locale.getDefault()).shortMonths

    override fun getCount(): Int = 12

    override fun getItem(position: Int): Any = months[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: TextView(context).apply { gravity = Gravity.CENTER }
        view.text = months[position]
        val enabled = position in minMonth..maxMonth
        val selected = position == selectedMonth && displayYear == selectedYear
        colors[if (selected) "monthBgSelectedColor" else "monthBgColor"]?.let { view.setBackgroundColor(it) }
        val fontKey = when {
            !enabled -> "monthFontColorDisabled"
            selected -> "monthFontColorSelected"
            else -> "monthFontColorNormal"
        }
        colors[fontKey]?.let { view.setTextColor(it) }
        view.isEnabled = enabled
        view.setOnClickListener(if (enabled) View.OnClickListener { selectMonth(position) } else null)
        return view
    }

    private fun selectMonth(month: Int) {
        selectedMonth = month
        selectedYear = displayYear
        notifyDataSetChanged()
        pickerHolder?.monthPicker?.onMonthChanged?.onMonthChanged(month, displayYear)
    }
}
