package garvavio

import adapter.ListItem
import app.form.GarvaVioField

/**
 * List item for a city, state or zip field of a smart form, shown with suggestions.
 */
data class AutoCompleteInputItemData(var field: GarvaVioField) : ListItem {
    override fun toString(): String = "ModuleData(data=$field)"
}
