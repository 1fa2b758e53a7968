/*
 * Fills a chart marker view for a three-bar comparison: it shows a unit label taken from the
 * entries, paints the three colour swatches, and writes each bar's value with two decimals
 * followed by a unit. Entry 0 is the user's bar, entry 1 the efficient bar and entry 2 the
 * inefficient bar, so at least three entries are needed. Nothing is drawn when the entries are
 * null.
 */
package app.demandresponse

import android.view.View
import android.widget.TextView
import app.cache.sync.LabelHelper
import app.efficiency.report.RankedValueItem
import app.ui.util.UiHelper
import app.ui.util.formatDecimalString
import app.ui.util.getColor
import app.ui.util.resolveThemeColor
import app.usage.chart.SCMGraphData
import com.github.mikephil.charting.components.MarkerView
import app.usage.chart.CardTypeDetector
import com.pelnelio.intellismart.mgvcl.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import java.util.Locale

internal class BarChartLabelBinder(private val fragment: RecommendationGraphFragment) : CardTypeDetector() {
    override fun updateMarkerView(scmGraphData: SCMGraphData, e: Entry?, h: Highlight?, view: MarkerView) {

        val entries = scmGraphData.entries
        if (entries != null) {
            var label: String? = ""
            fragment.let {
                // The label keeps the unit of the last RankedValueItem in the
                // entries. It stays empty when there is none.
                for (data in entries) {
                    if (data is RankedValueItem) {
                        label = if (it.isPower) data.unit else data.unit
                    }
                }
                view.findViewById<TextView>(R.id.tvMonth).text = label
                if (scmGraphData.entries != null) {
                    // The user and efficient swatches take fixed colour resources, while the
                    // inefficient swatch resolves a theme attribute against the activity, so only
                    // that one follows the current theme.
                    view.findViewById<View>(R.id.viewYouColor).background =
                        UiHelper.createSolidDrawable(
                            R.color.attachmentColor.getColor()
                        )
                    view.findViewById<View>(R.id.viewEfficientColor).background =
                        UiHelper.createSolidDrawable(R.color.icon_color_green.getColor())

                    view.findViewById<View>(R.id.viewInefficientColor).background =
                        UiHelper.createSolidDrawable(
                            it.requireActivity().resolveThemeColor(
                                R.attr.endIconFontResColor
                            )
                        )

                    // The indexes fix the mapping, so swapping entries 1 and 2 would swap the
                    // efficient and inefficient texts; each value goes through formatDecimalString
                    // with 2 decimals.
                    val you = scmGraphData.entries!!.let { formatDecimalString(2, "${it[0].value}") }
                    val inefficient = scmGraphData.entries!!.let { formatDecimalString(2, "${it[2].value}") }
                    val efficient = scmGraphData.entries!!.let { formatDecimalString(2, "${it[1].value}") }
                    // Power data uses the kWh label; other data uses the CCF label upper-cased
                    // with the root locale, so the result does not depend on the device language.
                    val unit = if (it.isPower) {
                        LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_KWH)
                    } else {
                        LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_CCF).uppercase(Locale.ROOT)
                    }
                    view.findViewById<TextView>(R.id.tvYou).text = "$you $unit"
                    view.findViewById<TextView>(R.id.tvInefficient).text = "$inefficient $unit"
                    view.findViewById<TextView>(R.id.tvEfficient).text = "$efficient $unit"
                }
            }
        }
    }

}
