/*
 * Draws a chart highlight marker as a white, grey-bordered bubble with an arrow aimed at the
 * touched point, then paints the inflated layout inside it. refreshContent fills the amount, label
 * and colour swatch from the entry's ValueTextEntry. draw puts the bubble below the point near the
 * top and above it otherwise, and aligns it left, centred or right to keep it within the chart.
 * getOffset's cached object is rewritten by each draw, so both share that state.
 */
package app.altaza

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.MarkerView
import app.model2.ValueTextEntry
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.isValidText
import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.intellismart.mgvcl.R

class ChartMarkerView(activity: FragmentActivity?, chart: CombinedChart?) : MarkerView(activity,
    R.layout.layout_usagerates_markerview
) {
    private val tvAmount: TextView?
    val ARROW_SIZE = 40
    private val CORNER_RADIUS = 10F
    private val STROKE_WIDTH = 3F
    private val tvDate: TextView?
    private val viewColor: View?
    private var cachedOffset: MPPointF? = null

    init {
        // draw reads the chart width through getChartView(), so the chart must be attached before
        // any draw.
        setChartView(chart)
        tvAmount = findViewById<View>(R.id.tvConsumed) as TextView
        tvDate = findViewById<View>(R.id.tvMonth) as TextView
        viewColor = findViewById<View>(R.id.viewConsumedColor) as View
    }

    override fun draw(canvas: Canvas, x: Float, y: Float) {
        val paintBorder = Paint()
        paintBorder.setStrokeWidth(STROKE_WIDTH)
        paintBorder.setStyle(Paint.Style.STROKE)
        paintBorder.setStrokeJoin(Paint.Join.ROUND)
        paintBorder.setColor(AppUtils2.getColor(R.color.md_grey_100))
        val paintFill = Paint()
        paintFill.setStyle(Paint.Style.FILL)
        paintFill.setColor(Color.WHITE)
        val width = getWidth().toFloat()
        val height = getHeight().toFloat()
        // This is the cached MPPointF, so the assignments below change the shared instance in
        // place.
        val offset = getOffset()
        val markerWidth = getWidth().toFloat()
        val markerHeight = getHeight().toFloat()
        // With a 100 px marker, a point at y = 120 is within 140 of the top, so the bubble goes
        // below with offset.y = 40; at y = 200 offset.y = -143, lifting bubble, arrow and stroke
        // above the point.
        if (y <= markerHeight + ARROW_SIZE) {
            offset.y = ARROW_SIZE.toFloat()
        } else {
            val markerSpan = markerHeight + ARROW_SIZE
            offset.y = -markerSpan - STROKE_WIDTH
        }
        if (x > markerWidth) {
            offset.x = -markerWidth
        } else {
            offset.x = 0F
            if (x > markerWidth / 2) {
                offset.x = -(markerWidth / 2)
            }
        }
        // With a 200 px marker in a 1000 px chart, x = 300 centres it (offset.x = -100), x = 950
        // would overflow so it right-aligns (-200), and x = 80 left-aligns (0).
        if (x > markerWidth / 2 && getChartView().getWidth() > x + markerWidth / 2) {
            offset.x = -(markerWidth / 2)
        } else if (x > markerWidth) {
            offset.x = -markerWidth
        } else {
            offset.x = 0F
        }

        val saved = canvas.save()
        var path = Path()
        // The path is built with the bubble's top-left at 0,0 and shifted into place at the end;
        // the arrow tip sits ARROW_SIZE minus CORNER_RADIUS, 30 px, beyond the edge.
        if (y < height + ARROW_SIZE) {
            path = Path()
            path.moveTo(0F, 0F)
            // The arrow follows the horizontal alignment so its tip lands on x: central, right
            // edge or left edge.
            if (x > width / 2 && getChartView().getWidth() > x + width / 2) {
//            draw arrow on center
                path.lineTo(width / 2 - ARROW_SIZE / 2, 0F)
                path.lineTo(width / 2, -ARROW_SIZE + CORNER_RADIUS)
                path.lineTo(width / 2 + ARROW_SIZE / 2, 0F)
            } else if (x > width) {
//            draw arrow on right
                path.lineTo(width - ARROW_SIZE, 0F)
                path.lineTo(width, -ARROW_SIZE + CORNER_RADIUS)
                path.lineTo(width, 0F)
            } else {
//            draw arrow on left
                path.lineTo(0F, -ARROW_SIZE + CORNER_RADIUS)
                path.lineTo(ARROW_SIZE.toFloat(), 0F)
            }
            path.lineTo(width, 0F)
            path.lineTo(width, 0F + height)
            path.lineTo(0F, 0F + height)
            path.lineTo(0F, 0F)
            path.offset(x + offset.x, y + offset.y)
        } else {
//        marker above the point, arrow on the bottom edge
            path = Path()
            path.moveTo(0F, 0F)
            path.lineTo(0F + width, 0F)
            path.lineTo(0F + width, 0F + height)
            if (x > width / 2 && getChartView().getWidth() > x + width / 2) {
//            draw arrow on center
                path.lineTo(width / 2 + ARROW_SIZE / 2, 0F + height)
                path.lineTo(width / 2, height + ARROW_SIZE - CORNER_RADIUS)
                path.lineTo(width / 2 - ARROW_SIZE / 2, 0F + height)
                path.lineTo(0F, 0F + height)
            } else if (x + width > chartView.width) {
//            draw arrow on right
                path.lineTo(width, height + ARROW_SIZE - CORNER_RADIUS)
                path.lineTo(width - ARROW_SIZE, 0F + height)
                path.lineTo(0F, 0F + height)
            } else {
//            draw arrow on corner
                path.lineTo(ARROW_SIZE.toFloat(), 0F + height)
                path.lineTo(0F, height + ARROW_SIZE - CORNER_RADIUS)
                path.lineTo(0F, 0F + height)
            }
            path.lineTo(0F, 0F)
            path.offset(x + offset.x, y + offset.y)
        }
        // Fill comes before stroke so the border stays visible over the white body.
        canvas.drawPath(path, paintFill)
        canvas.drawPath(path, paintBorder)
        // Moves the origin to the bubble's top-left so the layout draws inside it; restoreToCount
        // then undoes the translation.
        canvas.translate(x + offset.x, y + offset.y)
        draw(canvas)
        canvas.restoreToCount(saved)
        getChartView().invalidate()
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // The entry's data must be ValueTextEntry. The amount gets the currency prefix.
        tvAmount?.text =
            AppUtils.getCurrencyFormat() + (e?.data as ValueTextEntry).valueText
        tvDate?.text = (e?.data as ValueTextEntry).label
        val col = (e?.data as ValueTextEntry).color

        // Falls back to the blue resource colour when the entry carries no usable colour text.
        val color = if (col.isValidText()) Color.parseColor(col) else AppUtils2.getColor(R.color.blue)

        viewColor?.background = UiHelper.createSolidDrawable(color)

        // Called last so MarkerView measures and lays out the view with the new text.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        if (cachedOffset == null) {
            // Created on the first call and reused afterwards; centres the marker above the point,
            // e.g. (-100, -100) for a 200 by 100 view, until draw overwrites its fields.
            cachedOffset = MPPointF(-(width / 2).toFloat(), (-height).toFloat())
        }
        return cachedOffset!!
    }
}
