package app.model2

/**
 * One bar of the compare chart, with the labels of its period's start and end: the compare chart's
 * PeriodUsageEntry, under the name its label formatter reads.
 */
typealias CompareBarData = PeriodUsageEntry
