/*
 * Routes clicks from the footprint screen's controls by the index given at construction, so one
 * class can serve several views. Index 0 opens a multi-choice location-type picker that starts
 * from the current filters. Index 1 runs a search, and index 2 clears the search text. Any other
 * index asks the location provider to check location settings.
 */
package app.footprint

import android.view.View
import app.chooser.OptionItem
import app.billing2.OptionDialogLauncher
import com.pelnelio.intellismart.mgvcl.R

class FilterClickListener(val host: FootPrintFragment, val index : Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(index) {
            0 -> {
                val callback = LocationSelectListener(host)
                val dlg = OptionDialogLauncher(1).apply {
                    pageTitle = host.getLocalizedString(R.string.ML_LOCATION_TYPE).uppercase()
                    optionItems = ArrayList<OptionItem>(host.categoryFilters)
                    val selected = host.filterOptions
                    if (!selected.isNullOrEmpty()) {
                        // Options already chosen start out checked in the picker; a null or empty
                        // selection leaves nothing checked.
                        selectedItems.addAll(selected)
                    }
                    singleListener = callback
                    closeCallback = null
                    multiChoice = true
                }
                dlg.show(host.childFragmentManager)
            }
            1 -> {
                host.onSearchAction()
            }
            2 -> {
                host.binding.layOutageSearch.payload.text?.clear()
            }
            else -> {
                try {
                    host.locationProvider?.checkLocationSettings(
                        FootprintCallback(host, 1)
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
