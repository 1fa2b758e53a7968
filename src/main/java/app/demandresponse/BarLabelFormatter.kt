/*
 * Formats chart labels in one of two modes chosen by the constructor: kind 0 wraps an EntryList,
 * and kind 1 wraps a ChartBarCollection. Each override switches on kind and hands any case it does
 * not handle to the ChartValueFormatter base. The kwh flag picks the unit text for kind 0 axis
 * labels and, in kind 1, replaces every index label with a fixed zero.
 */
package app.demandresponse

import app.cache.sync.LabelHelper
import app.drawable.EntryList
import app.efficiency.report.RankedValueItem
import app.model2.ChartBarCollection
import app.model2.ValueEntry
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.usage.chart.ChartValueFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.github.mikephil.charting.data.BarEntry
import java.util.Locale

class BarLabelFormatter : ChartValueFormatter {

    /**
     * kind is fixed by whichever constructor ran, and it tells the overrides how to cast source.
     */
    private val kind: Int
    private val source: Any
    private val kwh: Boolean

    constructor(data: EntryList, kwh: Boolean) : super() {
        kind = 0
        source = data
        this.kwh = kwh
    }

    constructor(data: ChartBarCollection, kwh: Boolean) : super() {
        kind = 1
        source = data
        this.kwh = kwh
    }

    override fun b(entry: BarEntry): String {
        return when (kind) {
            // In kind 1, the bar entry's o value is shown with two decimals.
            1 -> UiHelper.formatNumber(2, entry.o.toDouble())
            else -> super.b(entry)
        }
    }

    override fun f(index: Int, context: XAxis): String {
        var value = ""
        return when (kind) {

            1 -> {
                value = ""
                if (source is ChartBarCollection) {
                    // Kind 1 secondary labels are the colorHex of a ValueEntry bar, or empty for a
                    // null colorHex or any other bar type.
                    value = if (source.bars[index] is ValueEntry) {
                        (source.bars[index] as ValueEntry).colorHex ?: ""
                    } else {
                        ""
                    }
                }
                k_2.h("LabelSec", "Index:$index, Value: $value")

                value
            }
            else -> super.f(index, context)
        }
    }

    override fun formatIndexLabel(index: Int, context: XAxis): String {
        return when (kind) {

            // Kind 0 expects the first element of entries to be a ChartBarCollection of
            // RankedValueItem. The label is that bar's unit.
            0 -> "${((source as EntryList).entries[0] as ChartBarCollection).bars[index].let { (it as RankedValueItem).unit }}"
            else -> {
                var label = ""
                // With kwh set, the label is always "0.00" whatever the bar holds.
                if (kwh) {
                    label = "0.00"
                } else {
                    if (source is ChartBarCollection) {
                        if (source.bars[index] is ValueEntry) {
                            // Without a service address the value is number-formatted to two
                            // decimals; otherwise it is the float's own string plus " kWh", so a
                            // value of 12.5 shows as "12.5 kWh".
                            label =
                                if (SessionManager.hasNoServiceAddress()) UiHelper.formatNumber(2,
                                    (source.bars[index] as ValueEntry).value.toFloat().toDouble()
                                ) else (source.bars[index] as ValueEntry).value.toFloat()
                                    .toString() + " kWh"
                        } else {
                            // Bars that are not ValueEntry show zero in the same two styles.
                            label = if (SessionManager.hasNoServiceAddress()) UiHelper.formatNumber(2, 0.0) else "0.0 kWh"
                        }
                    }
                    k_2.h("Label", "Index:$index, Value: $label")
                }

                label
            }
        }
    }

    override fun formatAxisLabel(value: Float, axis: AxisBase): String {
        return when (kind) {
            // Kind 0 axis labels are the raw float string, a space and the unit, so 3.0 gives "3.0
            // " followed by the kWh label when kwh is set, or the upper-cased CCF label otherwise.
            0 -> {
                (value.toString() + " " + if (kwh) LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_KWH) else LabelHelper.getLabel(R.string.ML_DASHBOARD_Anchor_CCF).uppercase(
                    Locale.ROOT
                ))
            }

            else -> super.formatAxisLabel(value, axis)
        }
    }
}
