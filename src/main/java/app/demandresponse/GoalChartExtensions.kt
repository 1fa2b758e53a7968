package app.demandresponse

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData

/** Puts the bar data into the combined chart data. */
fun CombinedData.setBarData(data: BarData) = setData(data)

/** The chart's extra left, top and right offsets, the right one given in whole pixels. */
fun Chart<*>.q(left: Float, top: Float, right: Int) = q(left, top, right.toFloat())
