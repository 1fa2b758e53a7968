package app.maps

import app.outage3.ScheduleType

/**
 * The outage map screen that the parent's search filters, on its selected tab.
 */
interface OutageMapFilter {
    val selectedTab: ScheduleType
}
