package app.validation

/** A check on a field's text. */
interface ErrorSource {
    fun isValid(text: String): Boolean
}
