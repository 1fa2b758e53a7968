/*
 * A list item holding one private string, shown by toString.
 */
package app.billing.dashboard

import adapter.ListItem

data class EmptyModuleData(
    private val data: String = ""
) : ListItem {
    override fun toString(): String = "ModuleData(data=$data)"
}
