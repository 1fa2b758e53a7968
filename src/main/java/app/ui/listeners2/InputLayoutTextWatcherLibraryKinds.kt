package app.ui.listeners2

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * The kind of InputLayoutTextWatcher that copies material's TextInputLayout edit-text watcher,
 * moved out unchanged; nothing in the app creates it.
 */
class InputLayoutTextWatcherLibraryKinds(val layout: TextInputLayout, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(filter: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        when (kind) {

            // Kind 0 passes every edit on to the layout. The two calls below run only when their
            // flags are set.
            0 -> {
                layout.u(!layout.N0, false)
                if (layout.y) {
                    layout.n(editable)
                }
                if (layout.G) {
                    layout.v(editable)
                }
            }
        }
    }
}
