package garvavio

import adapter.ListItem
import app.form.GarvaVioField

/**
 * List item for a single-photo attachment field of a smart form.
 */
data class PhotoCaptureItemData(var field: GarvaVioField) : ListItem {
    override fun toString(): String = "ModuleData(data=$field)"
}
