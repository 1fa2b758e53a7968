package app.input

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import app.util.toCharList

/**
 * A [TextWatcher] implementation that enforces a specific input mask on a [TextInputEditText].
 *
 * This class is designed to handle text input that must conform to a pre-defined pattern,
 * such as account numbers.
 *
 * @property editText The [TextInputEditText] field where the mask formatting is applied.
 * @property mask The string defining the format pattern.
 */
class MaskTextWatcher(private val editText: TextInputEditText, mask: String) : TextWatcher {

    // State variable to prevent recursive calls during programmatic text changes.
    private var updating = false

    /**
     * The pattern mask used to format the text.
     *
     * The character '#' is used as the placeholder where user input must be inserted.
     */
    public var mask: String = mask

    /**
     * This method is a required override but is intentionally left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Invoked immediately after the text has been changed.
     *
     * This is where the core masking logic occurs. The method iterates over the mask and
     * places the input characters at the '#' positions, inserting the literal characters
     * in between. It then updates the content of the editable text and adjusts the cursor position.
     */
    override fun afterTextChanged(s: Editable?) {
        // Prevent recursive updates while modifying the text programmatically.
        if (updating) return
        // Set before the replace below, because that replace calls afterTextChanged again.
        updating = true

        // Empty text is left as is, and the flag is still cleared at the end.
        s?.takeIf { it.isNotEmpty() }?.let { editable ->
            // Save existing filters to restore them later.
            val filters = editable.filters

            // Temporarily clear filters to avoid interference during programmatic text manipulation.
            editable.filters = arrayOf<InputFilter>()

            // Build the new text according to the mask pattern.
            val sb = StringBuilder()
            // Input characters are taken from the front of this list as mask positions are filled.
            val filteredInput = toCharList(editable) // Characters of the current input.

            // Iterate through the mask pattern to construct the formatted string.
            for (maskChar in mask) {
                // Check if there are still characters left in the input.
                if (filteredInput.isNotEmpty()) {
                    // Once the input runs out, the rest of the mask, literals included, is not
                    // added. Example: mask "###-###" gives "123" for "123" and "123-4" for "1234".
                    var input = filteredInput[0]

                    if (maskChar == '#') {
                        // '#' is a placeholder for an alphanumeric character from the input.
                        // Leading characters that are neither letters nor digits are dropped.
                        if (!Character.isLetterOrDigit(input)) {
                            // Leading characters that are not letters or digits are dropped; if
                            // none remain, nothing is appended.
                            val iterator = filteredInput.iterator()
                            while (iterator.hasNext()) {
                                input = iterator.next()
                                if (Character.isLetterOrDigit(input)) {
                                    break
                                }
                                iterator.remove()
                            }
                        }

                        // Insert the valid character from the input into the StringBuilder.
                        if (filteredInput.isNotEmpty()) {
                            sb.append(input)
                            filteredInput.removeAt(0) // Remove the character from the source list.
                        }
                    } else {
                        // If the maskChar is a literal (e.g., '-', '/', etc.),
                        // append the literal to the output.
                        sb.append(maskChar)

                        // If the input's current character matches the mask literal,
                        // consume the input character as well.
                        if (maskChar == input) {
                            // A typed separator matching the literal is consumed, so re-formatting
                            // "123-4" keeps one dash rather than adding a second.
                            filteredInput.removeAt(0)
                        }
                    }
                }
            }

            // Update the editable content with the newly formatted string.
            val originalLength = editable.length
            val formattedLength = sb.length
            // Replaces the whole content, so input entered anywhere is re-laid onto the mask from
            // the start.
            editable.replace(0, originalLength, sb, 0, formattedLength)

            // Handle cursor position after text was shortened (e.g., when deleting).
            if (formattedLength < originalLength) {
                // Starting at the cursor, literal positions are skipped and the cursor lands one
                // past the next placeholder, clamped to the text length. Example: mask "###-###",
                // text "123-45" and cursor 3 give 5.
                var cursorIndex = this@MaskTextWatcher.editText.selectionStart
                val pattern = mask

                // On empty text the cursor stays at selectionStart.
                if (editable.isNotEmpty()) {
                    val editableLength = editable.length
                    val maskLength = pattern.length
                    var next = cursorIndex
                    // Advance to the next placeholder in the mask.
                    while (cursorIndex < maskLength && pattern[cursorIndex] != '#') {
                        next++
                        cursorIndex++
                    }
                    // Move past that placeholder, but not beyond the end of the text.
                    cursorIndex = next + 1
                    if (cursorIndex >= editableLength) {
                        cursorIndex = editableLength
                    }
                }

                // Set the adjusted selection/cursor position.
                this@MaskTextWatcher.editText.setSelection(cursorIndex)
            }

            // Restore the original filters.
            editable.filters = filters
        }

        // Reset the updating flag.
        updating = false
    }

    /**
     * This method is a required override but is intentionally left empty.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
