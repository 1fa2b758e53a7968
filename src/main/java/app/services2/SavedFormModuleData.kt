package app.services2

import adapter.ListItem
import com.pelnelio.scm.module.services.model.SavedMapData

/**
 * List item for one saved form; SavedFormAdapterDelegate picks rows by this type.
 */
data class SavedFormModuleData(var savedMapData: SavedMapData) : ListItem {
    override fun toString(): String = "ModuleData(data=$savedMapData)"
}
