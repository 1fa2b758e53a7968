/*
 * List item pairing data with an option id; toString labels it ModuleData.
 */
package app.garvavio.module

import adapter.ListItem

data class ModuleDataWithOption(var data: String = "", var optionId: String = "") : ListItem {
    override fun toString(): String = "ModuleData(data=$data, optionId=$optionId)"
}
