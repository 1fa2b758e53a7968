package app.demandresponse

/**
 * The kind of an efficiency tip, as the server names it in "TipType".
 */
enum class EfficiencyTipType {
    SAVINGS,
    EDUCATION_TIPS
}
