/*
 * Fills a chart marker view with the usage figures for a highlighted point on a comparison chart.
 * render first looks up the entry at the highlight's data set index to learn which series was
 * tapped. It then walks every PeriodUsageEntry: the host's filter hint and the tapped series
 * decide which of the four rows (current, previous, zip, utility) are visible and how the period
 * is labelled, while each entry's own key routes its formatted usage into the matching value. If
 * no value was found it returns early. Otherwise it colours each filled row's legend from the
 * host's compareData, writes the values with the unit, and hides the generation views.
 */
package app.altaza

import app.billing5.BillingFormatter
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import app.cache.sync.UtilityDataProvider
import app.usage.chart.SCMGraphData
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import app.usage.chart.CardTypeDetector
import app.model2.PeriodUsageEntry
import app.ui.util.AppUtils
import app.ui.util.NumberSuffixes
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty

/**
 * The host supplies the filter state and series colours. The unit is placed before or after every
 * value shown.
 */
class UsageCardBinder(
    val host: CompareFragment,
    val unit: String
) : CardTypeDetector() {
    override fun render(
        graphData: SCMGraphData,
        entry: Entry?,
        highlight: Highlight?,
        markerView: MarkerView
    ) {
        // Each of the four values stays empty unless an entry with the matching key is found. If
        // all four are still empty after the loop, render ends early.
        var currentVal = ""
        var previousVal = ""
        var zipVal = ""
        // Label for tvMonth. It is reassigned on each pass of the loop, so the period of the last
        // PeriodUsageEntry that reaches an assignment decides it.
        var durationText: String? = ""
        var utilityVal = ""

        val entries = graphData.entries
        if (entries != null) {
            // highlight must be non-null whenever entries exist, because it is dereferenced with
            // !!. The data set index is used as a position in entries, so an out-of-range index or
            // a non-PeriodUsageEntry at that spot gives a null key.
            val usageEntry =
                entries.getOrNull(highlight!!.dataSetIndex) as? PeriodUsageEntry
            val key = usageEntry?.period?.periodStart

            val trimmedType = key.trimOrEmpty()
            // Row visibility depends on the tapped series (trimmedType), not on item, so every
            // pass sets the same rows. Only durationText and the value for item's own key differ
            // per pass.
            for (item in entries) {
                if (item is PeriodUsageEntry) {
                    val tmpKey = item.period.periodStart
                    // Under "1" each of the four series can be focused, and an unmatched type
                    // changes neither visibility nor the label. Under "2", "3" and "4", anything
                    // other than Previous, Zip or Utility respectively falls back to the Current
                    // row.
                    when (host.compareFilterData.calendarDay.hint) {
                        "1" -> {
                            if (trimmedType == "Current") {
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llCurrent).show()
                                durationText = item.period.formatMonthYear(item.period.year)
                            } else if (trimmedType == "Previous") {
                                markerView.findViewById<View>(R.id.llPrevious).show()
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llCurrent).hide()
                                // The previous series is labelled with the year before. Year N is
                                // parsed to an Int and formatted as N-1, so a non-numeric year
                                // throws NumberFormatException here.
                                durationText =
                                    item.period.formatMonthYear((item.period.year.toInt() - 1).toString())
                            } else if (trimmedType == "Zip") {
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                markerView.findViewById<View>(R.id.llZip).show()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llCurrent).hide()
                                durationText = item.period.formatMonthYear(item.period.year)
                            } else if (trimmedType == "Utility") {
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llUtility).show()
                                markerView.findViewById<View>(R.id.llCurrent).hide()
                                durationText = item.period.formatMonthYear(item.period.year)
                            }
                        }

                        "2" -> {
                            if (trimmedType == "Previous") {
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llPrevious).show()
                                markerView.findViewById<View>(R.id.llCurrent).hide()
                                durationText =
                                    item.period.formatMonthYear((item.period.year.toInt() - 1).toString())
                            } else {
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llCurrent).show()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                durationText = item.period.formatMonthYear(item.period.year)
                            }
                        }

                        "3" -> {
                            if (trimmedType == "Zip") {
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                markerView.findViewById<View>(R.id.llZip).show()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llCurrent).hide()
                            } else {
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llCurrent).show()
                            }
                            // This sits after the if/else, so both branches label the period with
                            // the entry's own year.
                            durationText = item.period.formatMonthYear(item.period.year)
                        }

                        "4" -> {
                            if (trimmedType == "Utility") {
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llUtility).show()
                                markerView.findViewById<View>(R.id.llCurrent).hide()
                            } else {
                                markerView.findViewById<View>(R.id.llPrevious).hide()
                                markerView.findViewById<View>(R.id.llZip).hide()
                                markerView.findViewById<View>(R.id.llUtility).hide()
                                markerView.findViewById<View>(R.id.llCurrent).show()
                            }
                            durationText = item.period.formatMonthYear(item.period.year)
                        }
                    }
                    // The average value is formatted as well but not shown on the card
                    if (tmpKey == "Current") {
                        currentVal = BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.usageValue
                        ).toString()
                        BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.averageValue
                        )
                    } else if (tmpKey == "Previous") {
                        previousVal = BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.usageValue
                        ).toString()
                        BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.averageValue
                        )
                    } else if (tmpKey == "Zip") {
                        zipVal = BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.usageValue
                        ).toString()
                        BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.averageValue
                        )
                    } else if (tmpKey == "Utility") {
                        utilityVal = BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.usageValue
                        ).toString()
                        BillingFormatter.formatWithSuffix(
                            UtilityDataProvider.getUtilityData()?.uptoDecimalPlaces ?: 2,
                            item.period.averageValue
                        )
                    }
                }
            }
        }

        k_2.h(
            "USAGE_VALUE",
            "currentValue: $currentVal, previousValue: $previousVal, zipValue: $zipVal, utilityValue: $utilityVal"
        )

        // Comparing with "" while ignoring case is only an emptiness test. Returning here leaves
        // the marker exactly as the previous render left it, including tvMonth and the row
        // visibility set above.
        if ("".equals(currentVal, true) &&
            "".equals(previousVal, true) &&
            "".equals(zipVal, true) &&
            "".equals(utilityVal, true)
        ) {
            return
        }

        // Each series colour is the color of the first item in its collection. It must be a
        // string Color.parseColor accepts, or parseColor throws.
        val currentColor = host.compareData?.markers?.firstOrNull()?.color
        val previousColor = host.compareData?.lines?.firstOrNull()?.color
        val zipColor = host.compareData?.polygons?.firstOrNull()?.color
        val utilityColor = host.compareData?.circles?.firstOrNull()?.color

        // This is reached only when at least one value was filled in. It may be the empty string
        // if no branch set a label.
        markerView.findViewById<TextView>(R.id.tvMonth).text = durationText

        // A row's text and legend are updated only when its value passes isValidText. Otherwise
        // the TextView keeps whatever it showed before.
        if (currentVal.isValidText()) {
            val currentTxtVal =
                if (unit.contains(AppUtils.getCurrencyFormat(), false)) {
                    unit + currentVal
                } else {
                    "$currentVal $unit"
                }
            // The legend swatch is rebuilt on every render from the series colour parsed at call
            // time.
            markerView.findViewById<View>(R.id.tvConsumedColor).background =
                CompareFragment.createLegendDrawable(
                    Color.parseColor(
                        currentColor
                    )
                )
            markerView.findViewById<TextView>(R.id.tvCurrent).text = currentTxtVal
        }
        // Same formatting as the current row, using the colour of the first item in lines.
        if (previousVal.isValidText()) {
            val previousTxtVal =
                if (unit.contains(AppUtils.getCurrencyFormat(), false)) {
                    unit + previousVal
                } else {
                    "$previousVal $unit"
                }
            markerView.findViewById<View>(R.id.tvPreviousColor).background =
                CompareFragment.createLegendDrawable(
                    Color.parseColor(
                        previousColor
                    )
                )
            markerView.findViewById<TextView>(R.id.tvPrevious).text = previousTxtVal
        }

        // Same formatting, using the colour of the first item in polygons.
        if (zipVal.isValidText()) {
            val zipValTxt =
                if (unit.contains(AppUtils.getCurrencyFormat(), false)) {
                    unit + zipVal
                } else {
                    "$zipVal $unit"
                }
            markerView.findViewById<View>(R.id.tvZipColor).background = CompareFragment.createLegendDrawable(
                Color.parseColor(
                    zipColor
                )
            )
            markerView.findViewById<TextView>(R.id.tvZip).text = zipValTxt
        }

        // Same formatting, using the colour of the first item in circles.
        if (utilityVal.isValidText()) {
            val utilityValTxt =
                if (unit.contains(AppUtils.getCurrencyFormat(), false)) {
                    unit + utilityVal
                } else {
                    "$utilityVal $unit"
                }
            markerView.findViewById<View>(R.id.tvUtilityColor).background =
                CompareFragment.createLegendDrawable(
                    Color.parseColor(
                        utilityColor
                    )
                )
            markerView.findViewById<TextView>(R.id.tvUtility).text = utilityValTxt
        }
        // The generation views are hidden on every render that gets past the early return.
        markerView.findViewById<View>(R.id.tvGeneration).hide()
        markerView.findViewById<View>(R.id.llGeneration).hide()
    }
}
