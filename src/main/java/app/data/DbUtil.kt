package app.data

import android.view.View
import android.view.ViewGroup

object DbUtil {
    /** The child at [index], or null when the group has none there. */
    fun getChildAt(group: ViewGroup, index: Int): View? = group.getChildAt(index)
}
