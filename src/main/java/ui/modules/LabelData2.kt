/*
 * List item carrying a label, empty by default, printed as ModuleData.
 */
package ui.modules

import adapter.ListItem

data class LabelData2(val label:String = "") : ListItem {

    override fun toString(): String = "ModuleData(label=$label)"
}
