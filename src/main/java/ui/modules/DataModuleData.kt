/*
 * List item holding an optional SimpleListItem, printed as ModuleData(data=...).
 */
package ui.modules

import adapter.ListItem
import app.callbacks2.SimpleListItem

data class DataModuleData(var data : SimpleListItem? = null) : ListItem {

    override fun toString(): String = "ModuleData(data=$data)"
}
