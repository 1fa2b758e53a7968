package app.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import kotlin.math.round

/**
 * This class is responsible for creating a divider in between the recycler view items. It is a
 * [RecyclerView.ItemDecoration] that also adds the divider thickness as spacing after each item.
 *
 * @property thickness divider thickness in pixels
 * @property orientation one of [RecyclerView.HORIZONTAL] or [RecyclerView.VERTICAL]
 * @property includesLast boolean that specifies if last item need to include in loop
 * @property drawFirst boolean that specifies if a divider is drawn for the first item
 * @property hPadding inset of the divider from its start, in pixels
 * @property vPadding inset of the divider from its end, in pixels
 *
 */

class DividerDecoration
    (context: Context, val thickness: Int = UiHelper.getDimensionPixels(R.dimen.margin_1dp),
     private val orientation: Int = RecyclerView.VERTICAL,
     private val includesLast: Boolean = false,
     private val drawFirst: Boolean = true,
     private val hPadding: Float = 0f,
     private val vPadding: Float = 0f) : SpacingDecoration(thickness, orientation) {

    val paint: Paint

    private val bounds = Rect()

    /** A divider of the default thickness, or none when [dividerVisible] is false. */
    constructor(context: Context, dividerVisible: Boolean) :
        this(context, if (dividerVisible) UiHelper.getDimensionPixels(R.dimen.margin_1dp) else 0)

    constructor(context: Context, thickness: Int, includesLast: Boolean, hPadding: Float, vPadding: Float) :
        this(context, thickness, RecyclerView.VERTICAL, includesLast, true, hPadding, vPadding)

    // The divider colour is fixed once, from the context passed in.
    init {
        //paint to draw color
        paint = Paint().apply {
            color = AppUtils2.getStepperBackgroundColor(context)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        // This returns before save(), so the canvas save and restore calls stay balanced.
        val layoutManager1 = parent.layoutManager ?: return


        if (orientation == RecyclerView.VERTICAL) {
            // Saving and restoring around clipRect keeps the clip from affecting later drawing on
            // this canvas.
            c.save()
            val childCount: Int
            val left: Int
            val right: Int

            // With clipToPadding, dividers span only the content area and are clipped like the
            // children.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                c.clipRect(
                    left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom
                )
            } else {
                left = 0
                right = parent.width
            }

            // if last item should include in loop then increment last limit value by one
            childCount = if (includesLast)  parent.childCount else parent.childCount - 1
            // Children are attached views, not adapter items. Without includesLast, the last
            // visible child gets no divider even when more items follow off screen. With zero
            // children the loop never runs.
            for (i in 0 until childCount) {
                if(i == 0 && !drawFirst){
                    continue;
                }
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)

                // The divider fills the bottom of the decorated bounds, which is the space the
                // superclass adds. Adding translationY makes it follow an animating item. For
                // example, bottom 200 and thickness 2 draw from 198 to 200.
                val bottom = bounds.bottom + round(child.translationY)
                val top = bottom - thickness
                // In this orientation hPadding insets the left end and vPadding insets the right
                // end.
                c.drawRect(left.toFloat() +hPadding, top.toFloat(), right.toFloat() -vPadding, bottom.toFloat(), paint)
            }

            c.restore()
        } else {
            c.save()
            val childCount: Int
            val top: Int
            val bottom: Int

            if (parent.clipToPadding) {
                top = parent.paddingTop
                bottom = parent.height - parent.paddingBottom
                c.clipRect(
                    parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom
                )
            } else {
                top = 0
                bottom = parent.height
            }

            // if last item should include in loop then increment last limit value by one
            childCount = if (includesLast)  parent.childCount else parent.childCount - 1
            for (i in 0 until childCount) {

                if(i == 0 && !drawFirst){
                    continue;
                }

                val child = parent.getChildAt(i)
                layoutManager1.getDecoratedBoundsWithMargins(child, bounds)
                // The divider occupies the right edge of the decorated bounds and follows
                // translationX.
                val right = bounds.right + round(child.translationX)
                val left = right - thickness
                c.drawRect(left.toFloat(), top.toFloat() +hPadding, right.toFloat(), bottom.toFloat() -vPadding, paint)
            }
            c.restore()
        }

    }
}
