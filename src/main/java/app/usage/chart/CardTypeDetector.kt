package app.usage.chart

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * Fills a chart marker for the touched entry; each chart screen has its own.
 */
abstract class CardTypeDetector {
    abstract fun render(graphData: SCMGraphData, entry: Entry?, highlight: Highlight?, markerView: MarkerView)
}
