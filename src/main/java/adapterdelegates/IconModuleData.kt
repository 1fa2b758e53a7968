/*
 * A list item holding two strings, data and icon. toString prints both under the name ModuleData.
 */
package adapterdelegates

import adapter.ListItem

data class IconModuleData(
    val data: String,
    val icon: String
) : ListItem {
    override fun toString(): String = "ModuleData(data=$data, icon=$icon)"
}
