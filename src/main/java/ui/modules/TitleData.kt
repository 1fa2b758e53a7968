/*
 * List item carrying a required title, printed as ModuleData(title=...).
 */
package ui.modules

import adapter.ListItem

data class TitleData(val title:String) : ListItem {

    override fun toString(): String = "ModuleData(title=$title)"
}
