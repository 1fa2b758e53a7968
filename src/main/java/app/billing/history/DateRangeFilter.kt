package app.billing.history

import java.util.Date

/**
 * A history date range: the preset type (5 for a custom range) and its bounds.
 */
class DateRangeFilter {
    var type: Int = 0
    var startDate: Date? = null
    var endDate: Date? = null
}
