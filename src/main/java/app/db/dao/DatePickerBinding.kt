package app.db.dao

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R

/**
 * Root and nine views of one screen, kept in the order they were found. [kind] names the layout:
 * 4 the billing history filter (billing_history_filter_dialog), 5 the charging station filter (charging_station_filter_fragment),
 * 12 the direct debit form (fragment_direct_debit).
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
    // kind 13: the net usage card
    val chartCompare: Any
        get() = fourth
    val legendsLayout: Any
        get() = fifth

    // a date field row: its edit text comes first
    val editText: Any
        get() = first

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

    // kind 12: fragment_direct_debit
    val eltCustomerName: View
        get() = first as View
    val eltPostCode: View
        get() = second as View
    val eltABN: View
        get() = third as View
    val eltDateOfBirth: View
        get() = fourth as View
    val dobRadio: CompoundButton
        get() = fifth as CompoundButton
    val dateOfBirthRadio: CompoundButton
        get() = dobRadio
    val abnRadio: CompoundButton
        get() = sixth as CompoundButton
    val submitButton: View
        get() = seventh as View
    val infoIcon: View
        get() = eighth as View

    // kind 10: the single photo attachment row (list_item_single_photo_capture)
    val ivAttachmentFile: Any
        get() = second

    // kind 11: the message thread row (message_thread_cell)
    val recyclerView: RecyclerView
        get() = third as RecyclerView
    val webView: WebView
        get() = ninth as WebView

    companion object {
        /**
         * Inflates the direct debit form (kind 12) without a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DatePickerBinding {
            val root = inflater.inflate(R.layout.fragment_direct_debit, null, false) as ViewGroup
            return DatePickerBinding(
                root,
                ViewBindings.findChildViewById<View>(root, R.id.eltCustomerName)!!,
                ViewBindings.findChildViewById<View>(root, R.id.eltPostCode)!!,
                ViewBindings.findChildViewById<View>(root, R.id.eltABN)!!,
                ViewBindings.findChildViewById<View>(root, R.id.eltDateOfBirth)!!,
                ViewBindings.findChildViewById<View>(root, R.id.dobRadio)!!,
                ViewBindings.findChildViewById<View>(root, R.id.abnRadio)!!,
                ViewBindings.findChildViewById<View>(root, R.id.submitButton)!!,
                ViewBindings.findChildViewById<View>(root, R.id.infoIcon)!!,
                root,
                12
            )
        }
    }
}
