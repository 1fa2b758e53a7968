/*
 * Routes clicks on the energy-usage filter controls by action. Action 0 opens a meter chooser over
 * the fragment's meter options with the current selection, reporting back through
 * ViewModelObserver code 7. Action 1 opens the till-date picker at tillDate and also passes
 * fromDate. Any other action opens the from-date picker at fromDate.
 */
package app.altaza

import android.view.View
import app.billing.textpay.ViewModelObserver
import app.chooser.ItemSelectionBuilder2
import app.cache.sync.LabelHelper
import app.ui.util.showDatePicker
import com.pelnelio.intellismart.mgvcl.R
import support.AppHelpers

class UsageFilterClickListener(val fragment: EnergyUsageFragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val picker = ItemSelectionBuilder2().apply {
                    pageTitle = "Choose Meter"
                    buttonTitle = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
                    configure(
                        fragment.meterOptions!!,
                        ViewModelObserver(fragment, 7),
                        fragment.selectedMeter, AppHelpers()
                    )
                }
                picker.show(fragment.requireActivity().supportFragmentManager)
            }

            1 -> {
                if (fragment.getContext() != null) {
                    showDatePicker(
                        fragment.childFragmentManager,
                        DateSelectionListener(fragment, 1),
                        "Choose Till Date",
                        fragment.fromDate,
                        openAtDate = fragment.tillDate
                    )
                }
            }

            else -> {
                if (fragment.getContext() != null) {
                    showDatePicker(
                        fragment.childFragmentManager,
                        DateSelectionListener(fragment, 0),
                        "Choose From Date",
                        openAtDate = fragment.fromDate
                    )
                }
            }
        }
    }
}
