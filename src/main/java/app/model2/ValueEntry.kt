/*
 * A chart entry with a fixed amount, label and color hex, valued and ordered by the amount as a
 * Float.
 */
package app.model2

class ValueEntry(val amount: Double, var label: String, val colorHex: String) :
    Scorable {
    var position: Int = 0
    var group: String = ""
    var color: Int = 0

    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }

    override val value: Float
        get() = amount.toFloat()
}
