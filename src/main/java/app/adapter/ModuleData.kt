/*
 * List items holding either a nullable report item, or an event that must be assigned before it is
 * read.
 */
package app.adapter

import adapter.ListItem
import app.efficiency.report.DrEvent
import app.efficiency.report.ReportItem

data class ModuleData(var data: ReportItem? = null) : ListItem

class ModuleData2 : ListItem {
    lateinit var data: DrEvent
}
