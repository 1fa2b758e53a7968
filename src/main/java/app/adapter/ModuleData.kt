package app.adapter

import adapter.ListItem
import app.efficiency.report.ReportItem

/**
 * List entry wrapping one optional report item; it is null until assigned.
 */
data class ModuleData(var data: ReportItem? = null) : ListItem
