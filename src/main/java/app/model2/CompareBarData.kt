package app.model2

/**
 * One bar of the compare chart, with the labels of its period's start and end.
 */
class CompareBarData(
    val startLabel: String,
    val endLabel: String,
    override val value: Float
) : Scorable {
    override fun compareTo(other: Scorable): Int {
        return value.compareTo(other.value)
    }
}
