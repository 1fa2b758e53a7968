package account.edit

import app.error2.ErrorResult

/**
 * A note under a field that does not reject the text unless [pattern] is given and fails to
 * match; [listener] is told when the note is tapped.
 */
class ClickListenerAdapter(
    message: String,
    private val pattern: String?,
    val listener: ClickListener?
) : ErrorResult(message) {
    override fun isValid(text: String): Boolean = pattern == null || Regex(pattern).matches(text)
}
