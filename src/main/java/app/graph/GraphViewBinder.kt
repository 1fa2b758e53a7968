/*
 * Fills a chart's marker popup for the highlighted point, choosing the content from the
 * constructor's type and, for types 0 and 1, from the runtime class of the graph item. Types 0 and
 * 1 run the same code: a DoubleValueItem gets its label, a colored circle and a two-decimal
 * amount, and a RankedStringValue gets a rank heading with a whole number and no circle. Type 2
 * builds one multi-line text from the item list, adding temperature when extra data is present.
 * Any other type value leaves the view untouched.
 */
package app.graph

import android.widget.TextView
import app.cache.sync.LabelHelper
import app.util.StringUtils
import app.efficiency.report.DoubleValueItem
import app.efficiency.report.RankedStringValue
import app.model2.ArticleItem
import app.model2.ValueEntry
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.parseFloatSafe
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.usage.chart.SCMGraphData
import com.github.mikephil.charting.components.MarkerView
import app.usage.chart.CardTypeDetector
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.CircleView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

class GraphViewBinder(val type: Int) : CardTypeDetector() {

    /**
     * The entry and highlight arguments are not read, so the popup text comes only from
     * scmGraphData.
     */
    override fun render(
        scmGraphData: SCMGraphData,
        dataEntry: Entry?,
        highlightInfo: Highlight?,
        view: MarkerView
    ) {
        when (type) {
            0 -> {
                val data = scmGraphData.item
                when (data) {
                    is DoubleValueItem -> {
                        // The amount goes to formatNumber with 2 as its first argument, the same
                        // figure used for the decimals in type 2.
                        val value = data.amount.toFloat()

                        val header = view.findViewById<TextView>(R.id.lblHeader)
                        header?.text = trimOrEmpty(data.label)

                        // The chart reuses one marker view across highlights, so each branch sets
                        // the circle's visibility itself; without this, a circle hidden for a rank
                        // point would stay hidden.
                        view.findViewById<CircleView>(R.id.viewCircle)?.show()
                        // The circle color comes from the item's index.
                        view.findViewById<CircleView>(R.id.viewCircle)?.setColor(data.index)

                        val valueLabel = view.findViewById<TextView>(R.id.tvValue)
                        valueLabel?.let {
                            StringUtils.setLabelValue(
                                LabelHelper.getResourceLabel(R.string.ML_YearlyBudget_Span_Msg_YAXIS),
                                ":",
                                UiHelper.formatNumber(2, value),
                                it
                            )
                        }
                    }

                    is RankedStringValue -> {
                        // toInt below truncates toward zero, so a parsed 3.7 shows as 3 and -2.9
                        // as -2.
                        val value = data.rawValue.parseFloatSafe()

                        val header = view.findViewById<TextView>(R.id.lblHeader)
                        header?.text = LabelHelper.getResourceLabel(R.string.ML_Budget_My_Lbl_Rank)

                        val valueLabel = view.findViewById<TextView>(R.id.tvValue)
                        valueLabel?.text = value.toInt().toString()

                        // The circle is hidden because a rank has no series color.
                        view.findViewById<CircleView>(R.id.viewCircle)?.hide()
                    }
                }
            }

            1 -> {
                val data = scmGraphData.item
                when (data) {
                    is DoubleValueItem -> {
                        val value = data.amount.toFloat()

                        val header = view.findViewById<TextView>(R.id.lblHeader)
                        header?.text = trimOrEmpty(data.label)

                        view.findViewById<CircleView>(R.id.viewCircle)?.show()
                        view.findViewById<CircleView>(R.id.viewCircle)?.setColor(data.index)

                        val valueLabel = view.findViewById<TextView>(R.id.tvValue)
                        valueLabel?.let {
                            StringUtils.setLabelValue(
                                LabelHelper.getResourceLabel(R.string.ML_YearlyBudget_Span_Msg_YAXIS),
                                ":",
                                UiHelper.formatNumber(2, value),
                                it
                            )
                        }
                    }

                    is RankedStringValue -> {
                        val value = data.rawValue.parseFloatSafe()

                        val header = view.findViewById<TextView>(R.id.lblHeader)
                        header?.text = LabelHelper.getResourceLabel(R.string.ML_Budget_My_Lbl_Rank)

                        val valueLabel = view.findViewById<TextView>(R.id.tvValue)
                        valueLabel?.text = value.toInt().toString()

                        view.findViewById<CircleView>(R.id.viewCircle)?.hide()
                    }
                }
            }

            2 -> {
                // If the list is null the popup keeps whatever text it showed before.
                val values = scmGraphData.itemList

                if (values != null) {
                    var generated = ""
                    var consumed = ""

                    // Only ValueEntry items whose label matches "Generated" or "Consumed" are
                    // used, and if several match, the last one wins. With no match, the line ends
                    // after the colon with an empty value.
                    values.forEach { item ->
                        if (item is ValueEntry) {
                            if (StringUtils.equalsIgnoreCase(item.label, "Generated", true)) {
                                // item.value is turned into a string and reformatted with two
                                // decimals.
                                generated = AppUtils.formatDecimal(2, item.value.toString())
                            } else if (StringUtils.equalsIgnoreCase(item.label, "Consumed", true)) {
                                consumed = AppUtils.formatDecimal(2, item.value.toString())
                            }
                        }
                    }

                    var display = "Generated: $generated\nConsumed: $consumed"

                    // Temperature is appended only when the graph carries it
                    if (scmGraphData.extraData != null) {
                        // extraData must be an ArticleItem here, since any other type makes this
                        // cast throw. Its subtitle is written as the temperature and followed by
                        // the Fahrenheit sign.
                        val temp = (scmGraphData.extraData as ArticleItem).articleSubtitle
                        display = display + " \nTemperature:  " + temp + "\u2109"
                    }

                    // Unlike the other branches this lookup is not null-safe, so the marker layout
                    // used with type 2 must contain tvContent.
                    view.findViewById<TextView>(R.id.tvContent).text = display
                }
            }
        }
    }
}
