package app.maps

import app.outage.OutageSummary

/**
 * The outage list screen that the parent's search filters.
 */
interface OutageSearchFilter {
    val showCurrent: Boolean

    fun showOutageList(dataList: ArrayList<OutageSummary>, isExpandOnLoad: Boolean)
}
