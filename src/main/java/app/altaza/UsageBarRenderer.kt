/*
 * Fills the chart's marker popup with the figures for the highlighted bar or bar group. render
 * takes bars from the first non-null of groupedBars, barList and singleBar. From the UsageBar
 * instances it collects the title, the consumed and generated amounts, max demand, sanction load
 * and the weather fields. It then picks a consumed colour from the colorConfig thresholds and
 * formats the amounts using the utility's decimal places, or 2 when none is available. Finally it
 * writes text, colour swatches and visibility into the marker's views, with the constructor flags
 * deciding which sections appear and the chart supplying the filter settings and defaultMode on
 * each call.
 */
package app.altaza

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.billing5.BillingFormatter
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.usage.chart.SCMGraphData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.components.MarkerView
import com.pelnelio.intellismart.mgvcl.R
import com.github.mikephil.charting.highlight.Highlight
import app.usage.chart.CardTypeDetector
import app.model2.ThemeStyle
import app.model2.UsageBar
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.formatDouble
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.show
import app.ui.util.trimOrEmpty
import kotlin.math.abs

/**
 * showUnit selects the consumed colour and formatting path, and showGeneration toggles the
 * generation row. showSanctionLoad, together with chart.defaultMode 1, toggles the max demand and
 * sanction load rows. A null colorConfig leaves the layer colours null, so their swatches are
 * skipped.
 */
class UsageBarRenderer(val chart: UsageBaseFragment, val showGeneration: Boolean, val showUnit: Boolean, val unit: String, val colorConfig: ThemeStyle?, val showSanctionLoad: Boolean) : CardTypeDetector() {
    override fun render(graphData: SCMGraphData, lastEntry: Entry?, lastHighlight: Highlight?, mv: MarkerView) {
        var hasWeatherData = false
        // Layer 0's lineColor is the generation swatch, and also the consumed swatch when showUnit
        // is set. Its borderColor is the max demand swatch.
        var generationColor: String? = colorConfig?.layers?.firstOrNull()?.lineColor
        var consumedColor: String? =""
        var maxDemandColor: String? = colorConfig?.layers?.firstOrNull()?.borderColor
        // Threshold for the consumed colour tiers. It is 0.0 without colorConfig, so any positive
        // consumedUnit falls past every threshold.
        var padding = colorConfig?.padding ?: 0.0
        var month: String? =""
        // consumedUnit, from usage.usage, drives only the colour thresholds. consumedAmount, the
        // Consumed bar's value, is the number that is displayed.
        var consumedUnit: Double = 0.0
        var generatedUnit: Double = 0.0
        var consumedAmount = 0.0
        var maxDemand = 0.0
        var sanctionLoad = 0.0
        var maxTemperature: String? = ""
        var minTemperature: String? = ""
        var humidity: String? = ""
        var weatherDescription: String? = ""
        var weatherIcon: Bitmap? = null
        // Unit code "D" changes how the consumed and generated amounts are formatted below.
        val unitType = chart.usageFilterData.settings().unitCode
        if (graphData.groupedBars != null) {
            val barEntries = graphData.groupedBars!!
            // The list must be non-empty and its first element a UsageBar, or the index or
            // cast throws. The title always comes from that first bar.
            val firstEntry = barEntries[0] as UsageBar
            month = firstEntry.primaryLabel
            // Each pass overwrites the fields, so consumedUnit, maxDemand, sanctionLoad and the
            // weather fields keep the last UsageBar's values. Generated and consumed amounts
            // are kept by bar title instead.
            for (bar in barEntries) {
                if (bar is UsageBar) {
                    consumedUnit = bar.usage.usage
                    if (bar.title.equals("Generated", ignoreCase = true)) {
                        // abs keeps the displayed generated and consumed amounts non-negative
                        // whatever the sign of the bar value.
                        generatedUnit = abs(bar.value).toDouble()
                    } else if (bar.title.equals("Consumed", ignoreCase = true)) {
                        consumedAmount = abs(bar.value).toDouble()
                    }
                    maxDemand = bar.usage.unit.parseDoubleOrDefault(0.0)
                    sanctionLoad = bar.usage.lightColor.parseDoubleOrDefault(0.0)
                    // The weather setting is re-read for each bar, so hasWeatherData ends up
                    // reflecting only whether the last UsageBar carried a style.
                    var weatherData = chart.usageFilterData.settings().hasWeather == true
                    if (weatherData) {
                        hasWeatherData = bar.usage.style != null
                        // These values are trimmed here and trimmed again when written to the
                        // views, so the untrimmed assignments in the other branches display the
                        // same text.
                        maxTemperature = bar.usage.style?.articleSubtitle.trimOrEmpty()
                        minTemperature = bar.usage.style?.url.trimOrEmpty()
                        humidity = bar.usage.style?.publishedDate.trimOrEmpty()
                        weatherDescription = bar.usage.style?.imageUrl.trimOrEmpty()
                        weatherIcon = bar.usage.style?.thumbnail
                    }
                }
            }
        }
        else if (graphData.barList != null) {
            // Same collection rules as the grouped case: the first element must be a UsageBar, and
            // the last UsageBar's values win.
            val barEntries = graphData.barList!!
            val firstEntry = barEntries[0] as UsageBar
            month = firstEntry.primaryLabel
            for (bar in barEntries) {
                if (bar is UsageBar) {
                    consumedUnit = bar.usage.usage
                    if (bar.title.equals("Generated", ignoreCase = true)) {
                        generatedUnit = abs(bar.value).toDouble()
                    } else if (bar.title.equals("Consumed", ignoreCase = true)) {
                        consumedAmount = abs(bar.value).toDouble()
                    }
                    maxDemand = bar.usage.unit.parseDoubleOrDefault(0.0)
                    sanctionLoad = bar.usage.lightColor.parseDoubleOrDefault(0.0)
                    val weatherData = chart.usageFilterData.settings().hasWeather == true
                    if (weatherData) {
                        hasWeatherData = bar.usage.style != null
                        maxTemperature = bar.usage.style?.articleSubtitle
                        minTemperature = bar.usage.style?.url
                        humidity = bar.usage.style?.publishedDate
                        weatherDescription = bar.usage.style?.imageUrl
                        weatherIcon = bar.usage.style?.thumbnail
                    }
                }
            }
        }
        else if(graphData.singleBar != null){
            val barEntries = graphData.singleBar
            // A single bar must be a UsageBar, or this cast throws ClassCastException.
            val firstEntry = barEntries as UsageBar
            month = firstEntry.primaryLabel
            if (barEntries is UsageBar){
                consumedUnit = barEntries.usage.usage
                if (barEntries.title.equals("Generated", ignoreCase = true)) {
                    generatedUnit = abs(barEntries.value).toDouble()
                } else if (barEntries.title.equals("Consumed", ignoreCase = true)) {
                    consumedAmount = abs(barEntries.value).toDouble()
                }
                val weatherData = chart.usageFilterData.settings().hasWeather == true
                if (weatherData) {
                    hasWeatherData = barEntries.usage.style != null
                    maxTemperature = barEntries.usage.style?.articleSubtitle
                    minTemperature = barEntries.usage.style?.url
                    humidity = barEntries.usage.style?.publishedDate
                    weatherDescription = barEntries.usage.style?.imageUrl
                    weatherIcon = barEntries.usage.style?.thumbnail
                    // A single bar never supplies max demand or sanction load, so both stay 0.0
                    // whether or not weather is on.
                    maxDemand = 0.0
                    sanctionLoad = 0.0
                }
            }
        }
        /* Consumed Values */
        val consumedText = if (showUnit == true) {
            // With showUnit, the currency and non-currency branches format the same way. Unit code
            // "D" gives UiHelper.formatNumber(consumedAmount) with no unit; any other code gives
            // formatDouble, then a space, then the unit.
            consumedColor = colorConfig?.layers?.firstOrNull()?.lineColor
            if (unit.contains(AppUtils.currencyFormat, false)){
                if (unitType == "D")
                    UiHelper.formatNumber( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2,consumedAmount)
                else ("${formatDouble( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, consumedAmount)} $unit")
            } else {
                if (unitType == "D")
                    UiHelper.formatNumber( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2,consumedAmount)
                else ("${formatDouble( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, consumedAmount)} $unit")
            }
        } else {
            // Mode 2 uses two tiers: consumedUnit at or below padding gets highlightColor, and
            // anything above gets borderColor. For example, with padding 10, a consumedUnit of 10
            // gives highlightColor and 10.5 gives borderColor.
            if (chart.defaultMode == 2) {
                consumedColor = if (consumedUnit <= padding) colorConfig?.highlightColor else colorConfig?.borderColor
            } else {
                if(graphData.barList != null) {
                    val barEntries = graphData.barList!!
                    val firstEntry = barEntries[0] as UsageBar
                    // In barList mode, a highlighted first bar overrides the thresholds with one
                    // fixed colour.
                    if (firstEntry.usage.highlighted == true) {
                        consumedColor = "#FFA500"
                    } else {
                        // Three tiers apply here. With padding 10, consumedUnit up to 5 gets
                        // highlightColor, above 5 up to 10 gets linkColor, and above 10 gets
                        // borderColor; for example, 7 takes linkColor.
                        consumedColor = if (consumedUnit <= padding / 2) colorConfig?.highlightColor else if (consumedUnit <= padding) colorConfig?.linkColor else colorConfig?.borderColor
                    }
                }
                else{
                    consumedColor = if (consumedUnit <= padding / 2) colorConfig?.highlightColor else if (consumedUnit <= padding) colorConfig?.linkColor else colorConfig?.borderColor
                }
            }
            // Without showUnit, non-"D" amounts go through BillingFormatter.formatWithSuffix
            // instead of formatDouble, still followed by a space and the unit.
            if (unit.contains( AppUtils.currencyFormat, false))
                if (unitType == "D")
                    UiHelper.formatNumber(  UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces ?:2, consumedAmount)
                else ("${ BillingFormatter.formatWithSuffix(UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces ?:2,consumedAmount)} $unit")
            else{
                if (unitType == "D")
                    UiHelper.formatNumber( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2,consumedAmount)
                else ("${ BillingFormatter.formatWithSuffix(UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces ?:2,consumedAmount)} $unit")
            }
        }
        /* Title */
        val tvMonth = mv.findViewById<TextView>(R.id.tvMonth)
        tvMonth.text = month
        /* Consumed Color */
        if (!consumedColor.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every colour string reaching here must be a valid colour. A null or empty colour
            // skips its swatch and leaves the previous background in place.
            val consumedColorView = mv.findViewById<View>(R.id.viewConsumedColor)
            consumedColorView.background = UiHelper.createSolidDrawable(Color.parseColor(consumedColor))
        }
        /* For Generation Color */
        if (!generationColor.isNullOrEmpty()) {
            val generationColorView = mv.findViewById<View>(R.id.viewGenerationColor)
            generationColorView.background = UiHelper.createSolidDrawable(Color.parseColor(generationColor))
        }
        /* For MaxDemand Color */
        if (!maxDemandColor.isNullOrEmpty()) {
            val maxDemandColorView = mv.findViewById<View>(R.id.viewMaxDemandColor)
            maxDemandColorView.background = UiHelper.createSolidDrawable(Color.parseColor(maxDemandColor))
        }
        /* For Consumed */
        val consumedView = mv.findViewById<TextView>(R.id.tvConsumed)
        consumedView.text = consumedText
        /* For Generation */
        if (showGeneration) {
            val generationView = mv.findViewById<TextView>(R.id.tvGeneration)
            generationView.text = if (unitType == "D")
                // For unit code "D" the unit is placed directly before the formatted value with no
                // space. Otherwise the order is value, space, unit: generatedUnit 12 with unit
                // "kWh" ends in " kWh".
                unit + BillingFormatter.formatWithSuffix(UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces ?:2,generatedUnit) else ("${ BillingFormatter.formatWithSuffix(UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces ?:2,generatedUnit)} $unit")
            // Both branches set the generation row's visibility explicitly, so no earlier call's
            // state carries over.
            mv.findViewById<View>(R.id.llGeneration).show()
            mv.findViewById<TextView>(R.id.tvGeneration).show()
            mv.findViewById<TextView>(R.id.tvConsumed).text= consumedText
        } else {
            mv.findViewById<TextView>(R.id.tvGeneration).hide()
            mv.findViewById<View>(R.id.llGeneration).hide()
        }
        /* For MaxDemand,sanctionLoad */
        if (chart.defaultMode == 1 && showSanctionLoad) {
            // When this block is skipped, the max demand and sanction load rows are not hidden
            // here and keep whatever visibility they already had. These fixed swatch colours
            // replace the max demand swatch drawn from borderColor above.
            val maxDemandColorView = mv.findViewById<View>(R.id.viewMaxDemandColor)
            maxDemandColorView.background = UiHelper.createSolidDrawable(Color.parseColor("#EF0A0A"))
            /* For Sanction Load */
            val sanctionLoadColorView = mv.findViewById<View>(R.id.viewSanctionLoadColor)
            sanctionLoadColorView.background = UiHelper.createSolidDrawable(Color.parseColor("#088856"))
            mv.findViewById<View>(R.id.llMaxDemand).show()
            mv.findViewById<View>(R.id.llSanctionLoad).show()
            mv.findViewById<TextView>(R.id.tvMaxDemand).show()
            mv.findViewById<TextView>(R.id.tvSanctionLoad).show()
            val maxDemandView = mv.findViewById<TextView>(R.id.tvMaxDemand)
            // Inside this block defaultMode is 1, so the first branch applies: the value is
            // formatted with the utility's decimal places and followed by " kW".
            maxDemandView.text = when {
                chart.defaultMode == 1 -> formatDouble( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, maxDemand) + " kW"
                unit == AppUtils.currencyFormat -> UiHelper.formatNumber( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces ?:2,maxDemand)
                chart.defaultMode == 2 -> {
                     ("${formatDouble( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, maxDemand)} $unit")
                } else -> {
                    ("${formatDouble(UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, maxDemand)} $unit")
                }
            }
            val sanctionLoadView = mv.findViewById<TextView>(R.id.tvSanctionLoad)
            // The branch order matches max demand, so sanction load here also ends in " kW".
            sanctionLoadView.text = when {
                chart.defaultMode == 1 -> formatDouble( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, sanctionLoad) + " kW"
                unit == AppUtils.currencyFormat -> UiHelper.formatNumber( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces ?:2,sanctionLoad)
                chart.defaultMode == 2 -> {
                    ("${formatDouble( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, sanctionLoad)} $unit")
                } else -> {
                    ("${formatDouble( UtilityDataProvider.fetchUtilityData()?.uptoDecimalPlaces?:2, sanctionLoad)} $unit")
                }
            }
        }
        // Weather needs both the current setting and a style on the last bar read. Otherwise only
        // the container and separator are hidden, and the inner rows keep the visibility set
        // before.
        if (chart.usageFilterData.settings().hasWeather && hasWeatherData){
            mv.findViewById<View>(R.id.clWeather).show()
            mv.findViewById<View>(R.id.weatherSeparator).show()
            mv.findViewById<View>(R.id.llMinTemperature).show()
            mv.findViewById<View>(R.id.llMaxTemperature).show()
            mv.findViewById<View>(R.id.llHumidity).show()
            mv.findViewById<View>(R.id.llWeather).show()
            weatherIcon?.let { bitmap ->
                val ivWeather: ImageView? = mv.findViewById(R.id.ivWeather)
                ivWeather?.setImageBitmap(bitmap)
            }
            mv.findViewById<TextView>(R.id.tvWeather).text = weatherDescription.trimOrEmpty()
            mv.findViewById<TextView>(R.id.lblMaxTemperature).text = LabelHelper.getResourceLabel(R.string.ML_Msg_Max) + ": "
            mv.findViewById<TextView>(R.id.tvMaxTemperature).text = maxTemperature.trimOrEmpty()
            mv.findViewById<TextView>(R.id.lblMinTemperature).text = LabelHelper.getResourceLabel(R.string.ML_Msg_Billing_Min) + ": "
            mv.findViewById<TextView>(R.id.tvMinTemperature).text = minTemperature.trimOrEmpty()
            mv.findViewById<TextView>(R.id.tvHumidity).text = humidity.trimOrEmpty()
            // When isInvalidText flags the minimum, its row is hidden and the max row is
            // relabelled as a general temperature, leaving one value under that label.
            if(minTemperature.isInvalidText()) {
                mv.findViewById<View>(R.id.llMinTemperature).hide()
                mv.findViewById<TextView>(R.id.lblMaxTemperature).text =
                    LabelHelper.getResourceLabel(R.string.ML_Temperature) + ": "
            }
        } else {
            mv.findViewById<View>(R.id.clWeather).hide()
            mv.findViewById<View>(R.id.weatherSeparator).hide()
        }
    }
}
