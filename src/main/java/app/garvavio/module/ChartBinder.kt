/*
 * Binds one of two bar-chart layouts into an item view and fills it with grouped bars, axis
 * settings, an animation and a colour legend. bind casts owner to the binding for kind, calls
 * bindViews, wires click listeners and clears the legend container. It then builds ValueEntry
 * rows, groups them into ChartBarCollection sets keyed by the label that binding.cache resolves,
 * and adds them to an EntryList in first-seen order. A bar-data builder turns that list into
 * BarData, which is wrapped in CombinedData and handed to a ChartConfigurator. apply() runs only
 * after every setting is assigned, and legend rows are inflated last.
 */
package app.garvavio.module

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import app.adapters.ActionClickListener
import app.billing2.ValueLabeler
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import app.drawable.DrawableBuilder
import app.drawable.EntryList
import app.model2.ChartBarCollection
import app.model2.ValueEntry
import app.altaza.ChartLabelFormatter
import app.ui.util.AppUtils2
import app.ui.util.ChartConfigurator
import app.usage.chart.BarDataBuilder
import app.usage.chart.EfficiencyMarkerView
import app.usage.chart.GroupedBarDataBuilder
import app.weather.WeatherDataBinder

import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R

import java.text.DateFormatSymbols

/**
 * owner must be a ChartCompareBinding when kind is 0 and a YearViewBinding for any other kind,
 * because bind casts it without a check; view is the item view handed to bindViews and used for
 * inflating legends.
 */
class ChartBinder(val owner: k3_2, val view: View, val kind: Int) : WeatherDataBinder {
    /**
     * weatherData is not plotted directly: it is passed unchanged to every ChartLabelFormatter and
     * to builder.setWeatherData, while the bar values come from the entries built inside this
     * method.
     */
    override fun bind(weatherData: List<*>) {
        // Both branches hand this same easing to their configurator, so the 1500 ms animation
        // curve is identical for either kind.
        val chartDataOne = Easing.DEFAULT_EASING

        // kind 0 draws the two-series comparison chart; every other value, including negatives,
        // falls to the six-colour period chart.
        when(kind){
            /***
             * Chart for comparison animation
             * */
            0 -> {
                // A wrong owner type throws ClassCastException here, and bindViews must run before
                // binding.binding is read on the next lines.
                val binding = owner as ChartCompareBinding
                binding.bindViews(view)
                binding.binding.helpIcon.setOnClickListener(ActionClickListener(8))
                binding.binding.progressBar.visibility = View.GONE
                // Clearing first means a repeated bind on the same view rebuilds the legend
                // instead of stacking a second set of rows.
                binding.binding.legendContainer.removeAllViews()

                //region Mock data
                val data = ArrayList<ValueEntry>(24 + 12)
                val months = DateFormatSymbols().shortMonths
                // Builds 24 entries with values in [0, 80); i % 12 cycles the month names twice,
                // so i = 13 gets months[1]. Entries 0–11 are coloured tier_3 and labelled
                // "Generated", entries 12–23 huc and "Consumed".
                for (i in 0..23) {
                    val reading1 = ValueEntry(Math.random() * 80.0, "", months[i % 12])
                    data.add(reading1)
                    if (i < 12) {
                        reading1.position = AppUtils2.getColor(R.color.tier_3_color)
                        reading1.label = "Generated"
                    } else {
                        reading1.position = AppUtils2.getColor(R.color.huc_color)
                        reading1.label = "Consumed"
                    }
                }
                //endregion

                val categories = HashMap<String, ChartBarCollection?>(data.size)
                // categories is a HashMap with no defined iteration order, so this list records
                // each label the first time it appears and fixes the order of the datasets added
                // below.
                val categoryNames = ArrayList<String?>(data.size)
                val source = EntryList(java.util.ArrayList<Any>(data.size))

                // Group data by category and ensure unique legend entries
                val labeler = binding.cache
                // Each entry is sent to the collection for its resolved label; a label met for the
                // first time gets a new empty ChartBarCollection, which is stored back into the
                // map after the entry is added.
                for (d in data) {
                    val category = labeler.resolveLabel(d)

                    var bars = categories[category]
                    if (bars == null) {
                        bars = ChartBarCollection(ArrayList())
                    }
                    if (!categoryNames.contains(category)) {
                        categoryNames.add(category)
                    }
                    bars.addBar(d)
                    bars.setLabelFormat(category)
                    categories[category] = bars
                }

                // The lines right after this loop index positions 0 and 1, so the labeler must
                // resolve at least two distinct labels from these entries; position 0 shows icons
                // and values, position 1 shows neither.
                val dataSets = source.entries
                for (category in categoryNames) {
                    // The !! cannot fail, because every name in categoryNames was put into
                    // categories during the grouping loop.
                    dataSets.add(categories[category]!!)
                }

                (dataSets[0] as ChartBarCollection).showIcons = true
                (dataSets[1] as ChartBarCollection).showIcons = false

                (dataSets[0] as ChartBarCollection).showValues = true
                (dataSets[1] as ChartBarCollection).showValues = false

                // The builder fills this BarData; it is then wrapped in CombinedData because the
                // configurator takes a CombinedData as chartData.
                val chartData: BarData = BarData()

                // Every builder property is assigned before buildBarData, so the formatter,
                // rounding and weather data are in place when the bars are produced.
                val builder = GroupedBarDataBuilder(source, labeler)
                builder.valueFormatter = ChartLabelFormatter(weatherData, source, 2)
                builder.drawValues = true
                builder.roundBars = true
                builder.setWeatherData(weatherData)
                builder.barMode = 2
                builder.reset()
                builder.buildBarData(chartData)
                val animator = CombinedData()
                animator.setData(chartData)

                // The configurator only gathers settings until apply() at the end of this block; a
                // setter placed after apply() would not reach the chart through that call.
                val configurator = ChartConfigurator(binding.binding.chartCompare)
                configurator.setAxisLabels(false, true)
                configurator.setAxisEnabled(true, false, true)
                configurator.chartData = animator
                // The x-axis label colour comes from a theme attribute, so it follows the current
                // theme; both y axes use the context's secondary text colour.
                configurator.xAxisTextColor = AppUtils2.resolveThemeColor(binding.binding.chartCompare.context, R.attr.scmTextColorTertiary)
                configurator.leftAxisTextColor = AppUtils2.getTextColorSecondary(binding.binding.chartCompare.context)
                configurator.rightAxisTextColor = AppUtils2.getTextColorSecondary(binding.binding.chartCompare.context)
                // The x-axis, the right axis and the builder each get their own
                // ChartLabelFormatter built from the same weatherData, source and 2.
                ChartConfigurator.setXValueFormatter(configurator, ChartLabelFormatter(weatherData, source, 2))
                configurator.rightValueFormatter = ChartLabelFormatter(weatherData, source, 2)
                configurator.axisRangeFactor = 1.2f
                configurator.viewportMinX = 6f
                configurator.viewportMaxX = 6f
                configurator.marker = EfficiencyMarkerView(view.context, R.layout.layout_markerview, binding.binding.chartCompare, binding.colorPalette)
                configurator.axisLabelCount = 4
                configurator.animateDuration = 1500
                configurator.animateEasing = chartDataOne
                configurator.apply()

                // Labels and colours pair by position: "Current year usage" takes huc_color, which
                // matches entries 12–23, and "Previous year usage" takes tier_3_color, which
                // matches entries 0–11.
                val legendsName = arrayOf("Current year usage", "Previous year usage")
                val listColors = arrayOf(R.color.huc_color, R.color.tier_3_color)

                for(i in 0 until  2){
                    // With i running over 0 and 1, i % 2 equals i, so index walks both arrays in
                    // order.
                    val index: Int = i % 2
                    val colorIndex = listColors[index]
                    val currLabel = legendsName[index]
                    // view.context must be an Activity or this cast throws. The row is inflated
                    // with a null parent, so its root layout attributes are ignored and addView
                    // gives it the container's default layout params.
                    val legendView: View = (view.context as Activity).layoutInflater.inflate(R.layout.cell_item_usage_history_legend, null)
                    val legendTextView: TextView = legendView.findViewById<TextView>(R.id.tvLegendText)
                    val legendColorView: View = legendView.findViewById<View>(R.id.tvLegendColor)
                    legendTextView.text = currLabel
                    // Each legend swatch is an oval GradientDrawable filled with the colour
                    // resolved from the resource id at the same index.
                    legendColorView.background = DrawableBuilder().apply {
                        properties.solidColor = AppUtils2.getColor(colorIndex)
                        properties.shape = GradientDrawable.OVAL
                    }.build()

                    binding.binding.legendContainer.addView(legendView)
                }
            }
            /**
             * Chart for period animation
             * */
            else -> {
                // Same precondition as the other branch: owner must be a YearViewBinding, and
                // bindViews runs before any binding.binding access.
                val binding = owner as YearViewBinding
                binding.bindViews(view)
                binding.binding.periodContainer.setOnClickListener(ActionClickListener(10))
                binding.binding.helpIcon.setOnClickListener(ActionClickListener(11))
                binding.binding.periodGroup.setOnCheckedChangeListener(GroupCheckListener())
                binding.binding.legendContainer.removeAllViews()
                binding.binding.chartCompare.q(0.0f, 0.0f, 100.0f)
                binding.binding.progressBar.visibility = View.GONE

                //region Mock data
                val data = ArrayList<ValueEntry>(12 * 3)
                val months = DateFormatSymbols().shortMonths
                // Builds 36 entries, three per month: (i / 3) % 12 picks the month, so i = 7 gets
                // months[2] and i = 35 gets months[11]. Entries 0–17 (months 0–5) take tier_3,
                // tier_2 and huc for i % 3 = 0, 1, 2; entries 18–35 (months 6–11) take
                // super_off_peak, off_peak and on_peak.
                for (i in 0..35) {
                    val reading = ValueEntry(Math.random() * 80.0, "", months[(i / 3) % 12])
                    data.add(reading)
                    if (i < 18) {
                        when (i % 3) {
                            0 -> {reading.position = AppUtils2.getColor(R.color.tier_3_color)};
                            1 -> {reading.position = AppUtils2.getColor(R.color.tier_2_color)};
                            2 -> {reading.position = AppUtils2.getColor(R.color.huc_color)};
                        }
                    } else {
                        when (i % 3) {
                            0 -> {reading.position = AppUtils2.getColor(R.color.super_off_peak)};
                            1 -> {reading.position = AppUtils2.getColor(R.color.off_peak)};
                            2 -> {reading.position = AppUtils2.getColor(R.color.on_peak)};
                        }
                    }
                }
                //endregion

                val categories = HashMap<String, ChartBarCollection?>(data.size)
                val categoryNames = ArrayList<String?>(data.size)
                val source = EntryList(java.util.ArrayList<Any>(data.size))

                // Group data by category and ensure unique legend entries
                val labeler = binding.cache
                // Same first-seen grouping as the comparison branch; the datasets are appended to
                // source.entries in categoryNames order, and no dataset index is read directly
                // afterwards.
                for (d in data) {
                    val category = labeler.resolveLabel(d)

                    var bars = categories[category]
                    if (bars == null) bars = ChartBarCollection(ArrayList())
                    if (!categoryNames.contains(category)) {
                        categoryNames.add(category)
                    }
                    bars.addBar(d)
                    bars.setLabelFormat(category)
                    categories[category] = bars
                }
                for (category in categoryNames) {
                    source.entries.add(categories[category]!!)
                }

                val chartData: BarData = BarData()

                // This path uses BarDataBuilder with buildChartData and sets a 0.80 fill alpha,
                // whereas the comparison path uses GroupedBarDataBuilder with buildBarData.
                val builder: BarDataBuilder = BarDataBuilder(source, labeler)
                builder.valueFormatter = ChartLabelFormatter(weatherData, source, 3)
                builder.drawValues = true
                builder.barMode = 2
                builder.setWeatherData(weatherData)
                builder.roundBars = true
                builder.fillAlpha = 0.80f
                builder.buildChartData(chartData)

                val animator = CombinedData()
                animator.setData(chartData)

                val configurator = ChartConfigurator(binding.binding.chartCompare)
                configurator.setAxisLabels(false, true)
                configurator.setAxisEnabled(true, false, true)
                configurator.chartData = animator
                configurator.xAxisTextColor = AppUtils2.getColor((R.color.md_grey_500))
                configurator.xAxisGridColor = AppUtils2.getColor(R.color.md_grey_900)
                // The formatter's enabled flag is set inside apply {} before it is handed to the
                // configurator, so the x-axis uses it from the first draw.
                configurator.xValueFormatter = ChartLabelFormatter(weatherData, source, 3).apply { this.enabled = true }
                configurator.viewportMinX = 6f
                configurator.viewportMaxX = 6f
                configurator.axisRangeFactor = 1.3f
                configurator.axisLabelCount = 4
                configurator.highlightFullBar = true
                configurator.animateDuration = 1500
                configurator.animateEasing = chartDataOne
                configurator.apply()

                // The six labels pair by index with the six colour ids, for example "On-Peak
                // ($0.27 per kWh)" with on_peak. The label text is fixed and is not computed from
                // the bar values.
                val legendBars = arrayOf("On-Peak ($0.27 per kWh)", "Off-Peak ($0.15 per kWh)", "Super Off-Peak ($0.02 per kWh)", "HUC ($0.27 kWh)", "Tier 2 ($0.15 kWh)", "Tier 3 ($0.12 kWh)")
                val barColors = arrayOf(R.color.on_peak, R.color.off_peak, R.color.super_off_peak, R.color.huc_color, R.color.tier_2_color, R.color.tier_3_color)

                for(i in 0 until 6 ) {
                    val index = i % 6
                    val colorIndex = barColors[index]
                    val legnd = legendBars[index]
                    // LayoutInflater.from accepts any Context, so this branch does not need
                    // view.context to be an Activity.
                    val legendView = LayoutInflater.from(view.context).inflate(R.layout.cell_item_usage_history_legend, null)
                    val legendTextView = legendView.findViewById<TextView>(R.id.tvLegendText)
                    val legendColorView = legendView.findViewById<View>(R.id.tvLegendColor)
                    legendTextView.text = legnd
                    legendColorView.background = DrawableBuilder().apply {
                        properties.solidColor = AppUtils2.getColor(colorIndex)
                        properties.shape = GradientDrawable.OVAL
                    }.build()

                    binding.binding.legendContainer.addView(legendView)
                }
            }
        }
    }


}
