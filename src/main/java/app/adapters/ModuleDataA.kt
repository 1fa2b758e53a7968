/*
 * Wraps one GarvaVioField as a list item; toString labels it ModuleData.
 */
package app.adapters

import adapter.ListItem
import app.form.GarvaVioField

data class ModuleDataA(
    @JvmField var data: GarvaVioField
) : ListItem {
    override fun toString(): String = "ModuleData(data=$data)"
}
