/*
 * Passes each change of the search query to the filter of the host's adapter. kind chooses which
 * of five dialog types the host is cast to, and a host of the wrong type throws on the cast.
 */
package app.chooser

import app.chooser.ui.OptionSheetFragment
import app.listener.QueryTextListener
import app.monthpicker.OnMonthChangedListener
import app.chooser2.OptionChooserDialog
import app.settings.OptionSelectionFragment
import app.ui.BaseDialogFragment

class SearchQueryListener(val host: BaseDialogFragment, val kind: Int) : QueryTextListener, OnMonthChangedListener {
    override fun onQueryChanged(str: String?) {
        when (kind) {
            0 -> (host as ItemSelectionAppSettingsFragment).itemAdapter.itemFilter.filter(str)
            1 -> (host as ItemSelectionDialogFragment).itemAdapter.itemFilter.filter(str)
            2 -> (host as OptionSheetFragment).itemAdapter.filter.filter(str)
            3 -> (host as OptionChooserDialog).itemAdapter.filter.filter(str)
            else -> (host as OptionSelectionFragment).itemAdapter.itemFilter.filter(str)
        }
    }

    /**
     * Clearing the query starts no filtering in this class.
     */
    override fun onQueryCleared() {
    }
}
