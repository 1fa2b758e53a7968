/*
 * Fills a chart marker view with consumed energy for the highlighted point. It always hides the
 * generation row and shows the consumed row, then writes the month, value and colour swatch from
 * the graph data.
 */
package app.altaza

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.model2.ColorValueEntry
import app.ui.util.UiHelper
import app.ui.util.formatFloat
import app.ui.util.hide
import app.ui.util.show
import app.usage.chart.CardTypeDetector
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.MarkerView
import app.usage.chart.SCMGraphData
import com.pelnelio.intellismart.mgvcl.R

class DemandResponseGraphRenderer : CardTypeDetector() {

    override fun render(scmGraphData: SCMGraphData, dataEntry: Entry?, highlightInfo: Highlight?, view: MarkerView) {
        view.findViewById<View>(R.id.llGeneration)?.hide()
        view.findViewById<View>(R.id.llConsumed)?.show()

        // When dataList has entries, its first entry must be a ColorValueEntry,
        // because it is read before the check below.
        val dt1 = scmGraphData.dataList?.firstOrNull() as ColorValueEntry?
        val de1 = scmGraphData.dataList?.firstOrNull() as ColorValueEntry?
        val d1 = de1?.valueInfo?.resolveColor()

        if (!scmGraphData.dataList.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvMonth)?.text = dt1?.name

            // Every ColorValueEntry writes into the same text and colour views, so the last one in
            // the list is what stays shown. Color.parseColor throws IllegalArgumentException for a
            // colour string it cannot parse.
            scmGraphData.dataList!!.forEach {
                if (it is ColorValueEntry) {
                    view.findViewById<TextView>(R.id.tvConsumed)?.text = "${formatFloat(2, it.value)} KWh"
                    view.findViewById<View>(R.id.viewConsumedColor)?.background = UiHelper.createSolidDrawable(Color.parseColor(it.valueInfo.resolveColor()))

                }
            }
        } else {
            // With no list, only a ColorValueEntry single entry updates the value text; the month
            // and colour swatch keep their earlier content.
            if (scmGraphData.singleEntry != null) {
                if (scmGraphData.singleEntry is ColorValueEntry) {
                    view.findViewById<TextView>(R.id.tvConsumed)?.text = "${formatFloat(2, scmGraphData.singleEntry!!.value)} KWh"

                }

            }
        }

    }

}
