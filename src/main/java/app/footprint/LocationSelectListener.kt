/*
 * Receives the location types chosen in the picker and replaces the host's filter list with them.
 * It then redraws the current view mode, resets paging and calls searchFootPrints with 0 and the
 * current search text.
 */
package app.footprint

import app.chooser.OptionItem2
import app.chooser.OptionsResultCallback

class LocationSelectListener(val host: FootPrintFragment)  : OptionsResultCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onResult(item: ArrayList<*>) {
        host.filterOptions.clear()
        host.filterOptions.addAll(item as ArrayList<OptionItem2>)
        host.switchViewMode(host.viewMode)
        host.resetPaging()
        host.searchFootPrints(0,host.binding.layOutageSearch.payload.text.toString());
    }
}
