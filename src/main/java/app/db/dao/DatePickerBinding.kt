package app.db.dao

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

/**
 * Root and nine views of one screen, kept in the order they were found. [kind] names the layout:
 * 4 the billing history filter (billing_history_filter_dialog), 5 the charging station filter (charging_station_filter_fragment).
 */
class DatePickerBinding(
    @JvmField val root: ViewGroup,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val sixth: Any,
    @JvmField val seventh: Any,
    @JvmField val eighth: Any,
    @JvmField val ninth: Any,
    @JvmField val kind: Int = 0
) {
    // kind 4: billing_history_filter_dialog
    val bottomCTA: Any
        get() = first
    val clLast2Year: Any
        get() = second
    val clLastOneYear: Any
        get() = third
    val eltSelectDateFrom: Any
        get() = fifth
    val eltSelectDateTo: Any
        get() = sixth
    val llDatePeriodView: Any
        get() = seventh
    val rbLast2Year: Any
        get() = eighth
    val rbLastOneYear: Any
        get() = ninth

    // kind 5: charging_station_filter_fragment
    val btnApplyFilters: Any
        get() = first
    val btnCancelFilters: Any
        get() = second
    val rbAll: Any
        get() = fifth
    val rbDCFast: Any
        get() = sixth
    val rbLevel1: Any
        get() = seventh
    val rbLevel2: Any
        get() = eighth
    val rgChargerType: Any
        get() = ninth

    // The one-year option is the first of the two period choices, the two-year option the second.
    val firstRadio: CompoundButton
        get() = ninth as CompoundButton
    val secondRadio: CompoundButton
        get() = eighth as CompoundButton
    val firstLayout: View
        get() = third as View
    val secondLayout: View
        get() = second as View
}
