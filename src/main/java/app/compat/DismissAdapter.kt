package app.compat

import android.widget.PopupWindow
import app.autocomplete.AutoCompleteWatcher

/**
 * Popup dismiss listener; [kind] 1 is an autocomplete popup closing, which clears the watcher's
 * last query and tells its listener.
 */
class DismissAdapter(val target: Any, val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            1 -> {
                val watcher = target as AutoCompleteWatcher
                watcher.lastText = "null"
                watcher.listener?.onDismiss()
            }
        }
    }
}
