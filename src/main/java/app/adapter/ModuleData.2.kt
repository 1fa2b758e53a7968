package app.adapter

import adapter.ListItem
import app.efficiency.report.DrEvent

/**
 * Wraps a DrEvent so it can be used as a ListItem. The event is a var and can be replaced in
 * place.
 */
data class ModuleData(
    var data: DrEvent
) : ListItem;
