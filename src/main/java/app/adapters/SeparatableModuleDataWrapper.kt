package app.adapters

import adapter.ListItem
import app.form.GarvaVioField

/**
 * Separatable Item
 *
 * */

data class SeparatableModuleDataWrapper(
        var data: GarvaVioField,
        var isSeparator: Boolean = false) : ListItem
