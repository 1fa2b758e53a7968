/*
 * Shows a popup marker for a highlighted point on an MPAndroidChart CombinedChart. refreshContent
 * runs first: it fills the month label, the value and a colour swatch picked by data set index,
 * then lets the library lay out the view. draw then paints a white box with a grey border and a
 * pointer notch. The box sits below or above the point and is shifted sideways to stay inside the
 * chart, and then the inflated layout is drawn inside it. The offset object is cached by getOffset
 * and rewritten on every draw.
 */
package adapterdelegates

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.billing.Reference2
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.pelnelio.intellismart.mgvcl.R

class BudgetMarkerView(
    activity: FragmentActivity, chart: CombinedChart,
    val colorItems: ArrayList<*>?, val monthMap: HashMap<Int, String>
) : MarkerView(activity, R.layout.budget_marker_view) {

    /**
     * Gap in pixels between the point and the box, and also the width and height of the notch.
     */
    val markerSize: Int = 40

    var markerType: Int = 0

    val monthView: TextView
    val consumedColorView: View

    val consumedView: TextView

    /**
     * Created once, after the view has a size. draw overwrites x and y on every call, so it holds
     * the last placement.
     */
    private var offset: MPPointF? = null

    val cornerRadius: Float = 10F

    val strokeWidth: Float = 3F

    init {
        monthView = findViewById(R.id.tvMonth)
        consumedColorView = findViewById(R.id.viewConsumedColor)
        consumedView = findViewById(R.id.tvConsumed)
        this.setChartView(chart)
    }

    override fun getOffset(): MPPointF {
        if (offset == null)
            // The default places the box centred above the point: width 200 and height 80 give
            // (-100, -80). The halving is integer division.
            offset = MPPointF((-(getWidth() / 2)).toFloat(), (-getHeight()).toFloat())
        return offset!!
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // A null highlight or entry throws here because of the not-null assertions.
        markerType = highlight!!.dataSetIndex
        var monthPosition = e!!.x.toInt()
        val colorItems = colorItems
        // Data set 0 uses colour item 0, data set 1 uses item 2 and any other uses item 1, so
        // index 2 needs at least three entries.
        when (markerType) {
            0 -> consumedColorView?.background =
                AppUtils2.createSolidDrawable(Color.parseColor((colorItems?.get(0) as Reference2?)?.token))
            1 -> consumedColorView?.background =
                AppUtils2.createSolidDrawable(Color.parseColor((colorItems?.get(2) as Reference2?)?.token))
            else -> consumedColorView?.background =
                AppUtils2.createSolidDrawable(Color.parseColor((colorItems?.get(1) as Reference2?)?.token))
        }
        consumedView?.text = AppUtils2.formatNumber(2, e.y.toDouble())
        // toInt cuts off the fraction of x, so 3.7 looks up month 3. A key missing from monthMap
        // gives null text.
        monthView?.text = monthMap[monthPosition]
        // Must stay last so the library measures the marker with the new texts.
        super.refreshContent(e, highlight)
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val borderPaint = Paint()
        borderPaint.setStrokeWidth(strokeWidth)
        borderPaint.setStyle(Paint.Style.STROKE)
        borderPaint.setStrokeJoin(Paint.Join.ROUND)
        borderPaint.setColor(UiHelper.getColor(R.color.md_grey_100))

        val fillPaint = Paint()
        fillPaint.setStyle(Paint.Style.FILL)
        fillPaint.setColor(Color.WHITE)

        val width = getWidth().toFloat()
        val height = getHeight().toFloat()
        val offSet = getOffset()

        // With height 80 and markerSize 40, a posY of 100 puts the box 40 below the point. A posY
        // of 300 puts its top at 300 - 80 - 40 - 3 = 177.
        if (posY <= height + markerSize) {
            offSet.y = markerSize.toFloat()
        } else {
            offSet.y = -height - markerSize - strokeWidth
        }
        if (posX > width) {
            offSet.x = -width
        } else {
            offSet.x = 0F
            if (posX > width / 2) {
                offSet.x = -width / 2
            }
        }
        // With width 200 on a chart 1000 wide: posX 500 centres the box (-100), posX 950
        // right-aligns it to the point (-200), and posX 150 starts it at the point (0).
        if (posX > width / 2 && chartView.getWidth() > posX + width / 2) {
            offSet.x = -width / 2
        } else if (posX > width) {
            offSet.x = -width
        } else {
            offSet.x = 0F
        }

        val save = canvas.save()
        var path: Path? = Path()
        // The box sits below the point, so the notch is on the top edge. It is drawn at the
        // centre, right or left to match the horizontal choice, and the path goes clockwise from
        // the top-left corner.
        if (posY < (height + markerSize)) {
            path = android.graphics.Path()
            path.moveTo(0f, 0f)
            if (posX > width / 2 && chartView.getWidth() > posX + width / 2) {
                path.lineTo(width / 2 - markerSize / 2, 0f)
                // The notch tip stops cornerRadius short of the gap, 30 pixels above the box with
                // the values above.
                path.lineTo(width / 2, -markerSize.toFloat() + cornerRadius);
                path.lineTo(width / 2 + markerSize / 2, 0f)
            } else if (posX > width) {
                path.lineTo(width - markerSize, 0f)
                path.lineTo(width, -markerSize.toFloat() + cornerRadius);
                path.lineTo(width, 0f)
            } else {
                path.lineTo(0f, (-markerSize + cornerRadius))
                path.lineTo(markerSize.toFloat() ,0f)
            }

            path.lineTo(0f + width, 0f)
            path.lineTo(0f + width, 0f + height)
            path.lineTo(0f, 0f + height)
            path.lineTo(0f, 0f)
            // The path is built at the origin and then moved by the same amount as the canvas
            // translate below.
            path.offset(posX + offSet.x, posY + offSet.y)
        } else {
            path = android.graphics.Path()
            path.moveTo(0f, 0f)
            path.lineTo(0f + width, 0f)
            path.lineTo(0f + width, 0f + height)
            if (posX > width / 2 && chartView.getWidth() > posX + width / 2) {
                path.lineTo(width / 2 + markerSize / 2, 0f + height)
                path.lineTo(width / 2, (height + markerSize - cornerRadius));
                path.lineTo(width / 2 - markerSize / 2, 0f + height)
                path.lineTo(0f, 0f + height)
            } else if (posX + width > chartView.getWidth()) {
                path.lineTo(width, (height + markerSize - cornerRadius))
                path.lineTo(width - markerSize ,0f + height)
                path.lineTo(0f, 0f + height)
            } else {
                path.lineTo(markerSize.toFloat() ,0f + height)
                path.lineTo(0f, (height + markerSize - cornerRadius))
                path.lineTo(0f , 0f + height)
            }
            path.lineTo(0f, 0f)
            path.offset(posX + offSet.x, posY + offSet.y)
        }

        // The fill is drawn first so the border stays on top of it.
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, borderPaint)
        canvas.translate(posX + offSet.x, posY + offSet.y)
        // Draws the inflated layout at the translated origin. restoreToCount then undoes the
        // translate for the rest of the chart.
        draw(canvas)

        canvas.restoreToCount(save)

        chartView.invalidate()

    }
}
