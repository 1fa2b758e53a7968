package androidx.recyclerview.widget

import app.footprint.interfaces.FootprintCallback

/**
 * Scroll listener of a paged list; [kind] picks the screen held in [owner]: 1 a footprint list,
 * which is asked for more rows once the list is scrolled down to its end.
 */
class a0_2(val owner: Any, val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            1 -> if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                (owner as FootprintCallback).onLoadMore()
            }
        }
    }
}
