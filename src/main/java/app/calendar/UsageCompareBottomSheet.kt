/*
 * Full-screen dialog with radio groups, a CalendarView and a MonthPicker for setting up a usage
 * comparison. onCreateView looks up every required view by hand and builds a
 * UsageCompareSheetBinding, which is kept only until onDestroyView. onViewCreated styles the seven
 * radio buttons, applies the toolbar and posts a deferred set-up task. CalendarDateListener with
 * action 1 writes the picked day into selectedDate, and UsageCompareClickListener closes the
 * sheet.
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
import app.layout.UsageCompareSheetBinding
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.model2.CompareParamsBuilder
import app.res.GlobalStrings
import app.altaza.UsageListener
import app.storage.ViewFinder
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import java.util.Date

class UsageCompareBottomSheet : BaseDialogFragment() {
    var binding: UsageCompareSheetBinding? = null
    /**
     * Holds the creation time until CalendarDateListener action 1 replaces it with the picked day,
     * which keeps the current time of day.
     */
    var selectedDate: Date = Date()
    /**
     * No code in this class reads or writes this field.
     */
    var usageFilter: CompareParamsBuilder? = null
    /** Utility whose units the sheet offers: 2 water (HCF), 3 gas (CCF), others power (kWh). */
    var utilityType: Int = 0
    var presenter: UsageListener? = null
    /**
     * Starts at -1, a value that no list index can equal.
     */
    var selectedIndex: Int = -1

    companion object {
        /**
         * Static slot shared across instances; no code in this class assigns or clears it.
         */
        var instance: UsageCompareBottomSheet? = null
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NORMAL with the app theme, together with the window size set in onStart, gives a
        // full-screen dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        val view = inflater.inflate(R.layout.usage_compare_bottom_sheet, container, false)
        // missingId always names the view being looked up, so a null result is reported by that
        // ID; e.g. if rbUsageUnitType2 is absent, the exception names R.id.rbUsageUnitType2 and
        // not the views found before it.
        var missingId = R.id.btnApplyFilters
        val btnApplyFilters = ViewFinder.findChildViewById(view, R.id.btnApplyFilters) as SCMButton?
        if (btnApplyFilters != null) {
            missingId = R.id.btnCancelFilters
            val btnCancelFilters = ViewFinder.findChildViewById(view, R.id.btnCancelFilters) as SCMButton?
            if (btnCancelFilters != null) {
                missingId = R.id.calendarView
                val calendarView = ViewFinder.findChildViewById(view, R.id.calendarView) as CalendarView?
                if (calendarView != null) {
                    missingId = R.id.disclamair
                    val disclamair = ViewFinder.findChildViewById(view, R.id.disclamair) as SCMTextView?
                    if (disclamair != null) {
                        // The root cast happens only after the first four lookups succeed; a root
                        // that is not a LinearLayout fails with ClassCastException instead of the
                        // missing-view error.
                        val root = view as LinearLayout
                        missingId = R.id.monthPicker
                        val monthPicker = ViewFinder.findChildViewById(view, R.id.monthPicker) as MonthPicker?
                        if (monthPicker != null) {
                            missingId = R.id.rbCompareAll
                            val rbCompareAll = ViewFinder.findChildViewById(view, R.id.rbCompareAll) as SCMRadioButton?
                            if (rbCompareAll != null) {
                                missingId = R.id.rbCompareMe
                                val rbCompareMe = ViewFinder.findChildViewById(view, R.id.rbCompareMe) as SCMRadioButton?
                                if (rbCompareMe != null) {
                                    missingId = R.id.rbCompareUtility
                                    val rbCompareUtility =
                                        ViewFinder.findChildViewById(view, R.id.rbCompareUtility) as SCMRadioButton?
                                    if (rbCompareUtility != null) {
                                        missingId = R.id.rbCompareZip
                                        val rbCompareZip =
                                            ViewFinder.findChildViewById(view, R.id.rbCompareZip) as SCMRadioButton?
                                        if (rbCompareZip != null) {
                                            missingId = R.id.rbUsageUnitType1
                                            val rbUsageUnitType1 = ViewFinder.findChildViewById(
                                                view,
                                                R.id.rbUsageUnitType1
                                            ) as SCMRadioButton?
                                            if (rbUsageUnitType1 != null) {
                                                missingId = R.id.rbUsageUnitType2
                                                val rbUsageUnitType2 = ViewFinder.findChildViewById(
                                                    view,
                                                    R.id.rbUsageUnitType2
                                                ) as SCMRadioButton?
                                                if (rbUsageUnitType2 != null) {
                                                    missingId = R.id.rbUsageUnitType3
                                                    val rbUsageUnitType3 = ViewFinder.findChildViewById(
                                                        view,
                                                        R.id.rbUsageUnitType3
                                                    ) as SCMRadioButton?
                                                    if (rbUsageUnitType3 != null) {
                                                        missingId = R.id.rgCompareType
                                                        val rgCompareType = ViewFinder.findChildViewById(
                                                            view,
                                                            R.id.rgCompareType
                                                        ) as FlexBoxRadioGroup?
                                                        if (rgCompareType != null) {
                                                            missingId = R.id.segmentGroup
                                                            val segmentGroup = ViewFinder.findChildViewById(
                                                                view,
                                                                R.id.segmentGroup
                                                            ) as FlexBoxRadioGroup?
                                                            if (segmentGroup != null) {
                                                                // Arguments are positional and must follow the
                                                                // UsageCompareSheetBinding constructor order. Swapping
                                                                // two views of the same type, such as the radio
                                                                // buttons, would compile but wire the wrong widgets.
                                                                val compareBinding = UsageCompareSheetBinding(
                                                                    root, btnApplyFilters, btnCancelFilters,
                                                                    calendarView, disclamair, root, monthPicker,
                                                                    rbCompareAll, rbCompareMe, rbCompareUtility,
                                                                    rbCompareZip, rbUsageUnitType1, rbUsageUnitType2,
                                                                    rbUsageUnitType3, rgCompareType, segmentGroup
                                                                )
                                                                // binding is assigned only when all lookups succeed;
                                                                // otherwise it keeps its old value and the exception
                                                                // below is thrown.
                                                                binding = compareBinding
                                                                return compareBinding.root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its package:type/entry name, so the message shows
        // a readable view name instead of a number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference means code that reaches binding after the view is destroyed sees
        // null.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; MATCH_PARENT in both
        // dimensions makes the sheet fill the screen.
        dialog?.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        // The local val shadows the property so the lines below use a non-null binding; the !!
        // holds because onCreateView either set binding or threw.
        val binding = binding!!

        // Each radio button gets the result of its own createOptionDrawable call, so no single
        // drawable instance is set on more than one view.
        binding.rbCompareAll.setBackground(AppHelper.createOptionDrawable(requireContext()))
        binding.rbCompareMe.setBackground(AppHelper.createOptionDrawable(requireContext()))
        binding.rbCompareUtility.setBackground(AppHelper.createOptionDrawable(requireContext()))
        binding.rbCompareZip.setBackground(AppHelper.createOptionDrawable(requireContext()))
        binding.rbUsageUnitType1.setBackground(AppHelper.createOptionDrawable(requireContext()))
        binding.rbUsageUnitType2.setBackground(AppHelper.createOptionDrawable(requireContext()))
        binding.rbUsageUnitType3.setBackground(AppHelper.createOptionDrawable(requireContext()))

        val pageTitle = LabelHelper.getLabel(R.string.ML_Filter_Usage)
        val toolBarConfig = ToolbarConfig().apply {
            setLeftIcon(
                 GlobalStrings.getString(R.string.scm_arrow_left, "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"),
                UsageCompareClickListener(this@UsageCompareBottomSheet, 1),
                icon = 1,
                accessibilityText = AppUtils2.getString(R.string.go_back)
            )
            setCenterText(2, pageTitle)
            setToolbarText(pageTitle)
        }
        // The toolbar config is applied only when the context is an Activity; with any other
        // context this step is skipped.
        if (context is Activity) {
            AppHelper2.applyToolbarConfigToView(context as Activity, toolBarConfig, view)
        }

        // Posting defers the set-up task to a later turn of the UI thread's message queue, after
        // onViewCreated returns.
        view.post(TaskRunnable(this, 28))
    }
}
