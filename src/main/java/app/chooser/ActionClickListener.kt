/*
 * Handles clicks for the buttons of an ItemSelectionAppSettingsFragment, and action picks the
 * branch: 0 dismisses, 1 confirms the selection, 2 submits with both flags false, and any other
 * value opens the terms page in a browser.
 */
package app.chooser

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R

class ActionClickListener(val host: ItemSelectionAppSettingsFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                host.prepareSelection()
                host.cancelListener?.onDismiss()
            }
            1 -> {
                val count = host.selectedItems.size
                // If nothing is selected, confirming only shows a snackbar. host.binding.container
                // must be a CoordinatorLayout or the cast throws.
                if (count > 0) {
                    host.prepareSelection()
                    // In multi-choice mode this branch calls no listener after prepareSelection.
                    if (!host.multiChoice) {
                        host.itemListener?.onItemSelected(host.selectedItems[0])
                    }
                } else {
                    AppHelper2.showSimpleSnackbar(host.binding.container as CoordinatorLayout, AppUtils.getStringResource(R.string.please_select_atleast_one))
                }
            }
            2 -> {
                host.submitSelection(false, false)
            }
            else -> {
                // Uses an empty string when there is no utility data or no terms value.
                val terms = UtilityDataProvider.getUtilityData()?.termsAndCondition ?: ""
                AppHelper.openBrowser(host.requireContext(), terms, LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms))
            }
        }
    }
}
