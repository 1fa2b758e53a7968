package app.model2

/**
 * Collection wrapper for chart bars
 */
class ChartBarCollection(bars: ArrayList<Scorable>) {
    val bars: ArrayList<Scorable>
    var showIcons: Boolean = true
    var showValues: Boolean = true
    /** Chart label the bars of this group share. */
    var labels: String = ""

    init {
        // Keeps the caller's list itself, so addBar also changes the list passed in.
        this.bars = bars
    }

    /**
     * Keeps the caller's list itself when it is an ArrayList; any other list is copied.
     */
    constructor(bars: List<Scorable>) : this(bars as? ArrayList<Scorable> ?: ArrayList(bars))

    // Other name callers use for bars.
    val entries: ArrayList<Scorable>
        get() = bars

    fun addBar(scmBars: Scorable) {
        bars.add(scmBars)
    }

    fun add(bar: Scorable) = addBar(bar)

    fun setLabelFormat(format: String) {
        // The value is not kept
    }
}
