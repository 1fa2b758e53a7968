package app.adapters

import adapter.ListItem
import app.form.GarvaVioField

/**
 * List item wrapping one GarvaVioField; equality compares the current data.
 */
data class ModuleDataWrapperB(var data: GarvaVioField) : ListItem
