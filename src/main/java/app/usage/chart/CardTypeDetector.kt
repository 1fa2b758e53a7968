package app.usage.chart

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * Fills a chart marker for the touched entry; each chart screen has its own.
 */
abstract class CardTypeDetector {
    open fun render(graphData: SCMGraphData, entry: Entry?, highlight: Highlight?, markerView: MarkerView) =
        updateMarkerView(graphData, entry, highlight, markerView)

    /** The same step under the name the efficiency screens' binders override. */
    open fun updateMarkerView(scmGraphData: SCMGraphData, e: Entry?, h: Highlight?, view: MarkerView) {
    }
}
