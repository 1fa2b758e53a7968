/*
 * Immutable values for one bar: a numeric value, a colour int and four labels.
 */
package app.billing.model

class LevelPayBarData(
    val value: Float,
    val label: String,
    val primaryLabel: String,
    val color: Int,
    val topLabel: String,
    val xAxisLabel: String
)
