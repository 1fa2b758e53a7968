/*
 * List item wrapping a form field; toString prints it as ModuleData.
 */
package app.adapters

import adapter.ListItem
import app.form.GarvaVioField

data class TextModuleData(var data: GarvaVioField) : ListItem {
    override fun toString(): String = "ModuleData(data=$data)"
}
