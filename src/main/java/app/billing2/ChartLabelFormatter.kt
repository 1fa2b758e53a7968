/*
 * Supplies chart label text through ChartValueFormatter overrides, choosing the output on each
 * call by the type fixed at construction. The no-argument and EntryList constructors give type 1,
 * and the ChartBarCollection constructor gives type 2. The fragment constructor takes its type
 * from the caller, so the fragment passed must match the cast used for that type:
 * BudgetMyBillFragment for 0, CompareFragment for 3 and DemandResponseUsageFragment for 4. Any
 * type without its own branch falls back to the parent's formatting.
 */
package app.billing2

import app.billing.ChartEntry
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import app.model2.ChartBarCollection
import com.github.mikephil.charting.data.BarEntry
import app.efficiency.model.UserRankBarData
import app.drawable.EntryList
import app.altaza.CompareFragment
import app.altaza.DemandResponseUsageFragment
import app.ui.BaseFragment
import app.ui.util.AppUtils
import app.usage.chart.ChartValueFormatter
import com.pelnelio.intellismart.mgvcl.R

// type selects the chart whose labels are formatted; data holds that chart's source
internal class ChartLabelFormatter : ChartValueFormatter {
    private var `data`: Any? = null
    private var type: Int

    constructor() {
        type = 1
    }

    constructor(fragment: BaseFragment, type: Int) {
        this.type = type
        `data` = fragment
    }

    constructor(entryList: ChartBarCollection) {
        type = 2
        `data` = entryList
    }

    /**
     * Delegating to the no-argument constructor sets type to 1 before data is stored.
     */
    constructor(barCollection: EntryList?) : this() {
        `data` = barCollection
    }

    /**
     * Type 1 returns an empty string here and in c; every other type defers to the parent.
     */
    override fun b(chartEntry: BarEntry): String = when (type) {
        1 -> ""
        else -> super.b(chartEntry)
    }

    override fun c(f: Float, chartEntry: BarEntry): String = when (type) {
        1 -> ""
        else -> super.c(f, chartEntry)
    }

    override fun f(i: Int, labelContext: XAxis): String = when (type) {
        1 -> {
            // Returns the entry's topLabel only when data is a non-null EntryList whose first data
            // set holds a ChartEntry at index i, and an empty string otherwise; i must be a valid
            // index into that data set's entries.
            val collection = `data` as EntryList?
            if (collection != null && collection.dataSets[0].entries[i] is ChartEntry) {
                val collection2 = `data` as EntryList?
                (collection2!!.dataSets[0].entries[i] as ChartEntry).topLabel
            } else {
                ""
            }
        }
        else -> super.f(i, labelContext)
    }

    override fun formatIndexLabel(i: Int, labelContext: XAxis): String = when (type) {
        0 -> {
            // Indices outside chartItems give an empty label instead of throwing; an item with
            // title "A" and subtitle "B" gives "A B".
            if (i >= 0 && i < (`data` as BudgetMyBillFragment).chartItems.size) {
                val chartItems = (`data` as BudgetMyBillFragment).chartItems
                "${chartItems[i].title} ${chartItems[i].subtitle}"
            } else ""
        }
        1 -> {
            val collection = `data` as EntryList?
            if (collection != null && collection.dataSets[0].entries[i] is ChartEntry) {
                val collection2 = `data` as EntryList?
                (collection2!!.dataSets[0].entries[i] as ChartEntry).xAxisLabel
            } else {
                ""
            }
        }
        2 -> {
            val rankBarData = (`data` as ChartBarCollection).entries[i] as UserRankBarData
            // The label is the month, a space, an apostrophe and the year from index 2 onward; a
            // year shorter than two characters makes substring throw.
            val substring: String = ((`data` as ChartBarCollection).entries[i] as UserRankBarData).year.substring(2)
            "${rankBarData.month} '${substring}"
        }
        else -> super.formatIndexLabel(i, labelContext)
    }

    override fun formatAxisLabel(f: Float, axisBase: AxisBase): String = when (type) {
        0 -> {
            // Type 0 puts the currency format before the value, and toInt truncates toward zero,
            // so 12.9f with format "$" gives "$12".
            val currencyFormat: String = AppUtils.getCurrencyFormat()
            if (currencyFormat == AppUtils.getCurrencyFormat()) {
                "${currencyFormat}${f.toInt()}"
            } else {
                "${f.toInt()} $currencyFormat"
            }
        }
        2 -> {
            "${f.toInt()}"
        }
        3 -> {
            val unitLabel: String = (`data` as CompareFragment).getUnitLabel()
            // A unit equal to the currency format goes before the number with no space; any other
            // unit follows after a space, so 7.6f with unit "kWh" gives "7 kWh".
            if (unitLabel == AppUtils.getCurrencyFormat()) {
                "${unitLabel}${f.toInt()}"
            } else {
                "${f.toInt()} $unitLabel"
            }
        }
        // Type 4 always appends the label the fragment returns for the kWh anchor string resource.
        4 -> {
            """${f.toInt()} ${(`data` as DemandResponseUsageFragment).getLabel(R.string.ML_DASHBOARD_Anchor_KWH)}"""
        }
        else -> super.formatAxisLabel(f, axisBase)
    }
}
