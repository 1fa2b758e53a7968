/*
 * A chart marker whose content a binder supplied by the screen fills in for the touched entry.
 */
package app.usage.chart

import android.content.Context
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * Chart marker whose content the screen's [cardBinder] fills from the touched entry's
 * SCMGraphData.
 */
class EfficiencyMarkerView(
    context: Context,
    layoutResId: Int,
    chart: Chart<*>?,
    val cardBinder: CardTypeDetector
) : MarkerView(context, layoutResId) {

    init {
        setChartView(chart)
    }

    /**
     * The binder runs before super, so the marker is measured and laid out with its new content;
     * an entry without SCMGraphData keeps the old content.
     */
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val graphData = e?.data as? SCMGraphData
        if (graphData != null) {
            cardBinder.render(graphData, e, highlight, this)
        }
        super.refreshContent(e, highlight)
    }
}
