package app.model2

import com.braintreepayments.api.k_2

/**
 * Usage aggregation entity for chart rendering.
 *
 * Conventions:
 *  Average threshold rules: green if usage <= avg/2, yellow if <= avg, else red.
 */
class UsageData {
    @JvmField
    var title: String = ""

    @JvmField
    var subtitle: String = ""

    @JvmField
    var period: String = ""

    @JvmField
    var usage: Double = 0.0

    @JvmField
    var unit: String = ""

    @JvmField
    var note: String = ""

    var barColor: String = ""

    @JvmField
    var borderColor: String = "#000000"

    @JvmField
    var tooltip: String = ""

    @JvmField
    var forecastUsage: Double = 0.0

    @JvmField
    var lineColor: String = "#31afdb"

    @JvmField
    var style: ArticleItem? = null

    @JvmField
    var highlighted: Boolean = false

    @JvmField
    var lightColor: String = ""

    @JvmField
    var label: String = ""

    /**
     * Sets the bar color from the usage compared with the data set's average, and the line color.
     *
     * Scenarios:
     *  - theme == 2: green up to the average, red above it.
     *  - any other theme: green up to half the average, yellow up to the average, red above it.
     * Colors from the data set are used when not empty, else the defaults.
     */
    fun applyColors(usageDataSet: ThemeStyle, theme: Int) {
        // padding serves as the average in every comparison below.
        k_2.i("BarColor_ChartData", "Usage: $usage, Avg: ${usageDataSet.padding}")

        // Both boundaries are inclusive. With an average of 100, usage 80 is green here but yellow
        // in the three-zone scheme, and usage 100 is green here.
        if (theme == 2) {
            // Two-zone color scheme: usage <= avg = green, > avg = red
            this.barColor =
                if (this.usage <= usageDataSet.padding) usageDataSet.highlightColor.ifEmpty { "#4adea0" } // Green for usage <= average
                else usageDataSet.borderColor.ifEmpty { "#ea557b" } // Red for usage > average
        } else {
            // Three-zone color scheme
            if (this.usage <= usageDataSet.padding / 2) {
                // Very low usage: Green
                this.barColor = usageDataSet.highlightColor.ifEmpty { "#4adea0" }
            } else if (this.usage <= usageDataSet.padding) {
                // Low to medium usage: Yellow
                this.barColor = usageDataSet.linkColor.ifEmpty { "#e9cc57" }
            } else {
                // High usage: Red
                this.barColor = usageDataSet.borderColor.ifEmpty { "#ea557b" }
            }
        }


        // Apply line color from the data set or default
        this.lineColor = usageDataSet.selectionColor.ifEmpty { "#31afdb" }
    }
}
