/*
 * After each edit, clears the error on a TextInputLayout and turns error display off, so a field's
 * error goes away as soon as its text changes; kind makes no difference.
 */
package app.ui.listeners2

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

class InputLayoutTextWatcher(val layout: TextInputLayout, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(filter: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        when (kind) {

            else -> {
                layout.setError(null as CharSequence?)
                layout.setErrorEnabled(false)
            }
        }

    }
}
