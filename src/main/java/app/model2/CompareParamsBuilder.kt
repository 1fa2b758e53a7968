package app.model2

/**
 * Filter state of the compare screen. calendarDay carries the chosen unit in text, the compare
 * type in hint and the reference date.
 */
class CompareParamsBuilder {
    lateinit var calendarDay: CalendarDay
    var isPrimaryUnitEnabled: Boolean = false
    var isCostEnabled: Boolean = false
    var isGallonEnabled: Boolean = false
    var isCompareAllEnabled: Boolean = false
    var isCompareMeEnabled: Boolean = false
    var isCompareZipEnabled: Boolean = false
    var isCompareUtilityEnabled: Boolean = false
    var showUsageSoFar: Boolean = false
    var showProjected: Boolean = false
}
