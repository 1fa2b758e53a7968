package app.maps

import com.pelnelio.scm.module.outage.model.OutageData

/**
 * The outage list screen that the parent's search filters.
 */
interface OutageSearchFilter {
    val showCurrent: Boolean

    fun showOutageList(dataList: ArrayList<OutageData>, isExpandOnLoad: Boolean)
}
