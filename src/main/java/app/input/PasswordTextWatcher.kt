/*
 * Keeps the cursor of a password field just after the user's edit and refreshes the field's end
 * icon on each change. beforeTextChanged stores the old text in the shared Ref, and onTextChanged
 * reads it to measure the unchanged tail of the text. While it moves the cursor, the watcher takes
 * itself off itemContentView and adds itself back afterwards.
 */
package app.input

import android.text.Editable
import android.text.TextWatcher
import app.login.PasswordResetCallback
import kotlin.jvm.internal.Ref

class PasswordTextWatcher(
    val previousText: Ref.ObjectRef<String>,
    val itemContentView: InputFieldController,
    val parentView: InputFieldController,
    val analytics: PasswordResetCallback?
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText.element = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val editable = s ?: return
        // This relies on beforeTextChanged having run first for the same change; otherwise the Ref
        // is still null and this line throws.
        val text = previousText.element!!
        // Counts the old characters after the replaced range, which is the unchanged tail:
        // inserting "X" into "abcd" at start 2 with before 0 gives 2.
        var difference = text.substring(start + before, text.length).length
        if (itemContentView.textWatchers.contains(this)) {
            itemContentView.textWatchers.remove(this)
            itemContentView.editText.removeTextChangedListener(this)
        }
        val editText = parentView.editText
        val reversed = StringBuilder(s.toString()).reverse().toString()
        var mismatchCount = 0
        // Walks back from the end over the unchanged tail to place the cursor after the edit.
        for (character in reversed) {
            if (difference == 0) {
                break
            }
            if (Character.isDefined(character)) {
                difference--
            }
            mismatchCount++
        }
        // For the new text "abXcd", the walk over "dcXba" stops after "d" and "c", so the cursor
        // lands at 5 - 2 = 3, just after X. Undefined characters add to the count without using up
        // the tail.
        editText.setSelection(editable.length - mismatchCount)
        itemContentView.addTextWatcher(this)
        parentView.updateEndIcon(
            itemContentView,
            s.toString(),
            parentView.isEndIconToggled(),
            parentView.passwordVisible,
            analytics
        )
    }
}
