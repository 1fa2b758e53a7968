package app.model2

interface Scorable : Comparable<Scorable> {
    /**
     * The score that charts plot; compareTo orders entries by it.
     */
    val value: Float
}
