package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Simple [RecyclerView.ItemDecoration] that inserts empty space after every child view except the last one.
 *
 * @param spacing empty space in pixels
 * @param orientation [RecyclerView.VERTICAL] puts the space below a child, any other value puts it to its right
 */
open class SpacingDecoration(private val spacing: Int, private val orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * Final, so subclasses keep the same gaps that their own drawing sits in.
     */
    public final override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.adapter != null) {
            val position = parent.getChildAdapterPosition(view)
            // The last adapter item gets no space, so the list ends flush. A view with no adapter
            // position (-1) still gets the space unless the adapter is empty.
            if (position != parent.adapter!!.itemCount - 1) {
                if (orientation == RecyclerView.VERTICAL) {
                    outRect.bottom = spacing
                } else {
                    outRect.right = spacing
                }
            }
        }
    }

}
