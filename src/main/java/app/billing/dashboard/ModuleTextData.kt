/*
 * Mutable list item holding a data string, info text and a dashboard flag, which default to empty
 * strings and true.
 */
package app.billing.dashboard

import adapter.ListItem

data class ModuleTextData(
    var data: String = "",
    var infoText: String = "",
    var isDashboard: Boolean = true,
): ListItem {
    override fun toString(): String =
        "ModuleData(data=$data, infoText=$infoText, isDashboard=$isDashboard)"
}
