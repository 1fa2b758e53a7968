/*
 * Full-screen dialog for filtering demand-response usage by campaign and by a date no later than
 * today. It binds its views by hand into CalendarBinding and keeps the picked date and campaign in
 * public fields that CalendarDateListener and CampaignFilterClickListener write and read. The
 * binding exists only between onCreateView and onDestroyView. After the view is created the sheet
 * posts a deferred set-up task.
 */
package app.calendar

import androidx.activity.TaskRunnable
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.billing5.AppHelper2
import bindings.CalendarBinding
import app.cache.sync.LabelHelper
import app.model2.ItemStyleBundle
import app.model2.NamedDescription
import app.res.GlobalStrings
import app.altaza.ItemHolder
import app.storage.ViewFinder
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import java.util.Calendar
import java.util.Date

class DrFilterBottomSheet : BaseDialogFragment() {
    var binding: CalendarBinding? = null
    /**
     * Filter state the sheet edits; the apply button writes the date and campaign back into it and
     * hands it to presenter.
     */
    var filterData: ItemStyleBundle? = null
    var presenter: ItemHolder? = null
    /**
     * Holds the moment the sheet was created until the calendar reports a pick.
     */
    var selectedDate: Date = Date()
    var selectedCampaign: NamedDescription? = null

    /** The filter the sheet was opened with, under the name the posted set-up task reads. */
    var campaignFilter: ItemStyleBundle?
        get() = filterData
        set(value) {
            // Writes straight through to filterData, so both names always refer to the same
            // object.
            filterData = value
        }

    companion object {
        /**
         * Static slot shared across instances; no code in this class assigns or clears it.
         */
        var instance: DrFilterBottomSheet? = null
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NORMAL with the app theme, together with the window size set in onStart, makes the
        // dialog fill the screen.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        val view = inflater.inflate(R.layout.dr_filter_bottom_sheet, container, false)
        // missingId is moved forward before each lookup, so when a lookup returns null it names
        // that view in the exception below; e.g. an absent calendarView is reported as
        // R.id.calendarView.
        var missingId = R.id.btnApplyFilters
        val btnApplyFilters = ViewFinder.findChildViewById(view, R.id.btnApplyFilters) as SCMButton?
        if (btnApplyFilters != null) {
            missingId = R.id.btnCancelFilters
            val btnCancelFilters = ViewFinder.findChildViewById(view, R.id.btnCancelFilters) as SCMButton?
            if (btnCancelFilters != null) {
                missingId = R.id.calendarView
                val calendarView = ViewFinder.findChildViewById(view, R.id.calendarView) as CalendarView?
                if (calendarView != null) {
                    // The inflated root is cast to LinearLayout and passed to CalendarBinding in
                    // two argument positions.
                    val root = view as LinearLayout
                    missingId = R.id.icRightArrow
                    val icRightArrow = ViewFinder.findChildViewById(view, R.id.icRightArrow) as IconTextView?
                    if (icRightArrow != null) {
                        missingId = R.id.llDisclaimerContainer
                        val llDisclaimerContainer =
                            ViewFinder.findChildViewById(view, R.id.llDisclaimerContainer) as LinearLayout?
                        if (llDisclaimerContainer != null) {
                            missingId = R.id.llSelectedCampaign
                            val llSelectedCampaign =
                                ViewFinder.findChildViewById(view, R.id.llSelectedCampaign) as LinearLayout?
                            if (llSelectedCampaign != null) {
                                missingId = R.id.rlSelectedMeter
                                val rlSelectedMeter =
                                    ViewFinder.findChildViewById(view, R.id.rlSelectedMeter) as RelativeLayout?
                                if (rlSelectedMeter != null) {
                                    missingId = R.id.txtDisclaimerTitle
                                    val txtDisclaimerTitle =
                                        ViewFinder.findChildViewById(view, R.id.txtDisclaimerTitle) as SCMTextView?
                                    if (txtDisclaimerTitle != null) {
                                        missingId = R.id.txtSelectedCampaign
                                        val txtSelectedCampaign =
                                            ViewFinder.findChildViewById(view, R.id.txtSelectedCampaign) as SCMTextView?
                                        if (txtSelectedCampaign != null) {
                                            // Arguments must follow the CalendarBinding
                                            // constructor's order; swapping two views of the same
                                            // type would compile but bind the wrong widgets.
                                            val calendarBinding = CalendarBinding(
                                                root, btnApplyFilters, btnCancelFilters, calendarView, root,
                                                icRightArrow, llDisclaimerContainer, llSelectedCampaign,
                                                rlSelectedMeter, txtDisclaimerTitle, txtSelectedCampaign, 5
                                            )
                                            binding = calendarBinding
                                            return calendarBinding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup failed, so the layout file and this chain of lookups have
        // to name the same views.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding is null until the next onCreateView, so any late callback that uses
        // binding!! would throw.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; MATCH_PARENT in both
        // dimensions gives a full-screen sheet.
        dialog?.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        val pageTitle = LabelHelper.getLabel(R.string.ML_Filter_Usage)
        val toolBarConfig = ToolbarConfig().apply {
            setLeftIcon(
                 GlobalStrings.getString(R.string.scm_arrow_left, "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"),
                CampaignFilterClickListener(this@DrFilterBottomSheet, 3),
                icon = 1,
                accessibilityText = AppUtils2.getString(R.string.go_back)
            )
            setCenterText(2, pageTitle)
            setToolbarText(pageTitle)
        }
        if (context is Activity) {
            AppHelper2.applyToolbarConfigToView(context as Activity, toolBarConfig, view)
        }
        // Capping the max date at the current time stops the user from picking a future day; this
        // relies on the binding set in onCreateView.
        binding!!.calendarView.setMaxDate(Calendar.getInstance().timeInMillis)
        // Posting defers the task to a later turn of the UI thread's message queue instead of
        // running it inside onViewCreated.
        view.post(TaskRunnable(this, 27))
    }

}
