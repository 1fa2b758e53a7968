/*
 * String-holding list item; data-class equality compares only data.
 */
package app.garvavio.module

import adapter.ListItem

data class ModuleDataThree(var data: String = "") : ListItem {
    override fun toString(): String = "ModuleData(data=$data)"
}
