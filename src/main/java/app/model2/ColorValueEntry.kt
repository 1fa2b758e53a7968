/*
 * A chart entry whose value is parsed from its BarColorInfo's value text, and which is ordered by
 * that value.
 */
package app.model2

class ColorValueEntry : Scorable {
    lateinit var valueInfo: BarColorInfo
    lateinit var name: String
    lateinit var unit: String
    lateinit var kind: String

    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }

    /**
     * toFloat throws NumberFormatException on non-numeric text, and valueInfo must be set first.
     */
    override val value: Float
        get() = valueInfo.value.toFloat()
}
