package app.usage.chart

import app.model2.ChartBarCollection
import app.model2.Scorable

/**
 * What a chart entry carries for its marker: the bars of the touched point (grouped, listed or
 * single), the series' bar collections and any item or extra data the marker shows.
 */
class SCMGraphData {
    var entries: ArrayList<Scorable>? = null
    var groupedBars: ArrayList<Scorable>? = null
    var barList: ArrayList<Scorable>? = null
    var singleBar: Scorable? = null
    var dataList: ArrayList<Scorable>? = null
    var singleEntry: Scorable? = null
    var items: ArrayList<Scorable>? = null
    var itemList: ArrayList<Any>? = null
    var item: Any? = null
    var extraData: Any? = null
}
