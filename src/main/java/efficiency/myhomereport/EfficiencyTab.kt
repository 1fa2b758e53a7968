package efficiency.myhomereport

/**
 * The utility a home report tab shows: power ("e" services) or water ("w" services).
 */
enum class EfficiencyTab {
    POWER,
    WATER
}
