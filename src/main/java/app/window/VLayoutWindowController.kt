package app.window

import android.text.Editable
import android.widget.TextView

/**
 * Clears what a dismissed window showed.
 */
object VLayoutWindowController {

    /** Empties the text that [target] shows or holds. */
    @JvmStatic
    fun clearText(target: Any?) {
        when (target) {
            is TextView -> target.text = ""
            is Editable -> target.clear()
        }
    }
}
