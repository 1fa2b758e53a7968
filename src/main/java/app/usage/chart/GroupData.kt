package app.usage.chart

import app.model2.Scorable

/**
 * What the bars at one x index share across data sets: their stacked values or value groups, and
 * the legend item of that index.
 */
class GroupData {
    var stackValues: ArrayList<Scorable>? = null
    var groupValues: ArrayList<Any>? = null
    var legendItem: Any? = null
}
