package app.model2

/**
 * DTO carrying details for a usage summary card.
 *
 * Fields map to UI: title + charges + unit; optional info tooltip via [informationText],
 * and precision via [uptoDecimalPlace].
 */
data class UsageTopValueDataItem(
    val title: String, val usageCharges: Double, val usageValue: Double, val usageUnit: String,
    val colorCode: String = "", val showInfoIcon: Boolean = false, val informationText: String = "",
    val uptoDecimalPlace : Int = 2
)
