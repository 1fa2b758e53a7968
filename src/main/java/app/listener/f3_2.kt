package app.listener

import android.database.Cursor
import android.view.View
import app.filter.b_2

/**
 * Search-suggestion adapter filtered by MultiModeFilter mode 0: y is the search view it serves,
 * z the searchable it queries, g runs the query, c turns a row into its text and b swaps the
 * cursor in.
 */
abstract class f3_2(@JvmField val y: View, @JvmField val z: Any?) : b_2() {
    abstract fun g(searchable: Any?, query: String): Cursor?

    abstract fun c(cursor: Cursor?): CharSequence?

    abstract fun b(cursor: Cursor)
}
