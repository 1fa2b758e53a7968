/*
 * Fills a chart marker view for the level-pay chart. The month text comes from the first item of
 * the graph data. All items are then scanned for the ones labelled Regular and LevelPay. Their
 * amounts and colour swatches are written into five views of the marker layout, and the swatches
 * are built by LevelPayBottomSheet.createIndicatorDrawable.
 */
package app.billing2

import android.view.View
import android.widget.TextView
import app.billing.ChartEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.MarkerView
import app.usage.chart.CardTypeDetector
import app.usage.chart.SCMGraphData
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R

class LevelPayGraphRenderer(
    private val colorHelper: LevelPayBottomSheet,
    private val unitLabel: String
) : CardTypeDetector() {

    /**
     * A label that no item matches leaves its text empty and its colour at 0, and that 0 is still
     * passed to createIndicatorDrawable.
     */
    override fun render(scmGraphData: SCMGraphData, element: Entry?, series: Highlight?, view: MarkerView) {
        var regularLabel = ""
        var levelPayLabel = ""
        var regularColor: Number = 0
        var levelPayColor: Number = 0
        val monthText: String?

        if (scmGraphData.items != null) {
            // The first item must be a ChartEntry; an empty list or another item type throws
            // here. Its primaryLabel is used as the month text.
            val entry = scmGraphData.items!![0] as ChartEntry
            monthText = entry.primaryLabel

            for (item in scmGraphData.items!!) {
                if (item is ChartEntry) {
                    // Matching uses StringUtils.isEqual with false as its third argument. If two
                    // items share a label, the later one wins because the loop overwrites the
                    // earlier values.
                    if (StringUtils.isEqual(item.label, REGULAR, false)) {
                        // The sign is dropped, so with unitLabel "Rs" and value -120.5 the text
                        // becomes "Rs 120.5".
                        regularLabel = "$unitLabel " + Math.abs(item.value)
                        regularColor = item.getColor()
                    } else if (StringUtils.isEqual(item.label, LEVEL_PAY, false)) {
                        levelPayLabel = "$unitLabel " + Math.abs(item.value)
                        levelPayColor = item.getColor()
                    }
                }
            }
        } else {
            // Without items the month text is empty, and both amount labels also stay empty.
            monthText = ""
        }

        // Create color drawables
        val regularColorDrawable = LevelPayBottomSheet.createIndicatorDrawable(regularColor.toInt())
        val levelPayColorDrawable = LevelPayBottomSheet.createIndicatorDrawable(levelPayColor.toInt())

        // Find views by ID
        val tvMonth = view.findViewById<TextView>(R.id.tvMonth)
        val tvRegularColor = view.findViewById<View>(R.id.tvRegularColor)
        val tvRegular = view.findViewById<TextView>(R.id.tvRegular)
        val tvLevelPayColor = view.findViewById<View>(R.id.tvLevelPayColor)
        val tvLevelPay = view.findViewById<TextView>(R.id.tvLevelPay)

        // Set text fields
        tvMonth.text = monthText
        tvRegular.text = regularLabel
        tvLevelPay.text = levelPayLabel

        // Set color indicators
        tvRegularColor.background = regularColorDrawable
        tvLevelPayColor.background = levelPayColorDrawable
    }

    companion object {
        /**
         * Item labels are compared against these exact strings.
         */
        private const val REGULAR = "Regular"
        private const val LEVEL_PAY = "LevelPay"
    }
}
