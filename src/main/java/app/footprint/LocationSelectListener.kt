package app.footprint

import app.location.Location2
import app.chooser.OptionsResultCallback

class LocationSelectListener(val host: FootPrintFragment)  : OptionsResultCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onResult(item: ArrayList<*>) {
        // The filter is replaced, then paging restarts and the search runs again from page 0 with
        // the current query text.
        host.selectedCategories.clear()
        host.selectedCategories = item as ArrayList<Location2.LocationType>
        host.switchViewMode(host.viewMode)
        host.resetPaging()
        host.searchFootPrints(0,host.binding.layOutageSearch.payload.text.toString());
    }
}
