package app.input.action

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Keyboard action handler for a form text field. Kind 0 hides the keyboard when the user presses
 * the done action; the event is not consumed, so the default handling still runs.
 */
class InputActionHandler(val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (kind == 0 && actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        return false
    }
}
