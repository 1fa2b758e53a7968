/*
 * Shows any text as asterisks of the same length. The wrapped source only supplies the length and
 * slicing, never its characters.
 */
package app.ui2

class MaskedCharSequence(
    private val source: CharSequence
) : CharSequence {

    override fun get(index: Int): Char = '*'

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        MaskedCharSequence(source.subSequence(startIndex, endIndex))

    override val length: Int
        get() = source.length
}
