/*
 * Chooses the corner-radius array for a child of a SegmentedGroup so that only the outer ends of
 * the visible row or column get the full radius. Hidden children are skipped when deciding which
 * child is first or last. The last result is cached against the child count and the resolved
 * position, and is reused while both stay the same.
 */
package app.ui2

import android.util.TypedValue
import android.view.View
import com.pelnelio.scm.application.widget.SegmentedGroup

internal class SegmentedCornerHelper(private val group: SegmentedGroup, radius: Float) {
    private var cornerRadii: FloatArray? = null
    private val firstHorizontalRadii: FloatArray
    private val lastHorizontalRadii: FloatArray
    private val middleRadii: FloatArray
    private val singleRadii: FloatArray
    private val firstVerticalRadii: FloatArray
    private val lastVerticalRadii: FloatArray
    private var lastChildCount: Int
    private var lastIndex: Int

    init {
        this.lastChildCount = -1
        this.lastIndex = -1
        // Inner corners use 0.1 dp converted to pixels rather than zero.
        val smallRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, this.group.getResources().getDisplayMetrics())
        // Each array holds eight values, two per corner. The first and last variants put the full
        // radius on complementary pairs.
        this.firstHorizontalRadii = floatArrayOf(radius, radius, smallRadius, smallRadius, smallRadius, smallRadius, radius, radius)
        this.lastHorizontalRadii = floatArrayOf(smallRadius, smallRadius, radius, radius, radius, radius, smallRadius, smallRadius)
        this.middleRadii = floatArrayOf(smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius)
        this.singleRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        this.firstVerticalRadii = floatArrayOf(radius, radius, radius, radius, smallRadius, smallRadius, smallRadius, smallRadius)
        this.lastVerticalRadii = floatArrayOf(smallRadius, smallRadius, smallRadius, smallRadius, radius, radius, radius, radius)
    }

    fun getCornerRadii(view: View): FloatArray? {
        val childCount = this.group.getChildCount()
        var index = this.group.indexOfChild(view)
        val visiblesCnt = this.group.getChildCount()
        var lastVisible: Int = -1
        var firstVisible: Int = -1

        // Scans every child, visible or not, to find the first and last whose visibility is 0
        // (View.VISIBLE).
        for (position in 0 until visiblesCnt) {
            val child = this.group.getChildAt(position)
            if (child.getVisibility() == 0) {
                if (firstVisible == -1) {
                    firstVisible = position
                    lastVisible = position
                } else {
                    lastVisible = position
                }
            }
        }

        // Hidden children are skipped: the first and last visible ones get the outer corners
        if (index == firstVisible && firstVisible == lastVisible) {
            // Resetting the cached count forces the next call to recompute, since this early
            // return leaves cornerRadii unchanged.
            this.lastChildCount = -1
            return this.singleRadii
        } else if (index == firstVisible) {
            index = 0
        } else if (index == lastVisible) {
            index = childCount - 1
        }

        if (this.lastChildCount != childCount || this.lastIndex != index) {
            this.lastChildCount = childCount
            this.lastIndex = index
            if (childCount == 1) {
                this.cornerRadii = this.singleRadii
            } else if (index == 0) {
                // Orientation 0 selects the horizontal arrays; any other value selects the
                // vertical ones.
                this.cornerRadii = if (this.group.orientation == 0) this.firstHorizontalRadii else this.firstVerticalRadii
            } else if (index == childCount - 1) {
                this.cornerRadii = if (this.group.orientation == 0) this.lastHorizontalRadii else this.lastVerticalRadii
            } else {
                this.cornerRadii = this.middleRadii
            }
        }
        return this.cornerRadii
    }
}
