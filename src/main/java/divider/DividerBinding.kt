package divider

import android.view.View

/**
 * Binding of the included divider layout; the divider view is its own root.
 */
class DividerBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View): DividerBinding = DividerBinding(view)
    }
}
