package app.adapters

import adapter.ListItem
import app.form.GarvaVioField

/**
 * List item for a single-line input field; FormCellDelegate's input type picks rows by this type.
 */
data class InputModuleData(var data: GarvaVioField) : ListItem {
    override fun toString(): String = "ModuleData(data=$data)"
}
