/*
 * Builds one LineDataSet from the items in scmLines, with each item's index as x and its scoreOf
 * value as y, and adds it to the given LineData. Colours come from customColors or, if that is
 * empty, from each item's rankOf value. The builder's flags choose fill, circles, value labels,
 * highlight and axis side for the set.
 */
package app.usage.chart

import android.graphics.Color
import android.graphics.drawable.Drawable
import app.model2.ScoreComparator
import comparemodel.LineEntryList
import com.google.android.gms.internal.measurement.k3_2
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.formatter.DefaultFillFormatter

class LineDataBuilder internal constructor(
    private val scmLines: LineEntryList,
    private val chartDataProvider: ScoreComparator
) : k3_2() {
    var highlightEnabled = false
    var drawValues = false
    var axisDependency = 1
    var drawFill = false
    var drawCircles = true

    // Another name callers use for axisDependency.
    var axisSide: Int
        get() = axisDependency
        set(value) { axisDependency = value }
    val customColors: ArrayList<Int> = ArrayList()


    fun buildLineData(
        lineChart: LineData,
        bgGrid: Boolean,
        drawable: Drawable?
    ): LineDataSet {
        lateinit var lineData: LineDataSet

            val lineEntry = ArrayList<Entry>()

            // Each entry keeps its item as data.
            for (intVal in scmLines.lineData.indices) {
                val yVal = this.chartDataProvider.scoreOf(scmLines.lineData[intVal])
                val data = Entry(intVal.toFloat(), yVal, scmLines.lineData[intVal])
                lineEntry.add(data)
            }

            lineData = LineDataSet(lineEntry)

            // Several fields set in this block (x, E, L, D, G, C, K) are assigned again further
            // down, and the later value is the one that stays.
            lineData.v = true
            lineData.w = true
            lineData.x = 0.5f
            lineData.x = Utils.c(0.5f)
            lineData.y = Color.rgb(140, 234, 255)
            lineData.A = 85
            lineData.B = 2.5f
            lineData.C = false
            lineData.D = 1
            lineData.E = null
            lineData.F = -1
            lineData.G = 8f
            lineData.H = 4f
            lineData.I = 0.2f
            lineData.J = DefaultFillFormatter()
            lineData.K = true
            lineData.L = true
            lineData.E = ArrayList()
            lineData.E.clear()
            lineData.E.add(Color.rgb(140, 234, 255))


            if(customColors.isNotEmpty()){
                lineData.a = customColors
            }else{
                // Existing colours are cleared only when there are items, so an empty list keeps
                // the set's own colours.
                if (scmLines.lineData.isNotEmpty()) {
                    lineData.a.clear()
                }
                for (index in scmLines.lineData.indices) {
                    val score = scmLines.lineData[index]
                    val color = this.chartDataProvider.rankOf(score)

                    if (lineData.a == null) {
                        lineData.a = ArrayList()
                    }

                    lineData.a.add(color)
                }
            }

            // E takes the same list object as a, so both hold the chosen colours.
            lineData.E = lineData.a
            lineData.L = false
            lineData.D = 3
            lineData.G = Utils.c(5f)
            // The fill flag is on when either bgGrid or drawFill is set.
            lineData.C = bgGrid || drawFill
            lineData.K = drawCircles


            // A null drawable leaves z as it was.
            drawable?.let { lineData.z = it }
            lineData.d = axisDependency
            lineData.k = drawValues

            // Highlighting is turned on with a black u, or off with a transparent one.
            if (highlightEnabled) {
                lineData.e = true
                lineData.u = Color.BLACK
            } else {
                lineData.e = false
                lineData.u = Color.TRANSPARENT
            }

            // The set goes to the line data's b and is also appended to its i list.
            lineChart.b(lineData)
            lineChart.i.add(lineData)


        return lineData
    }
}
