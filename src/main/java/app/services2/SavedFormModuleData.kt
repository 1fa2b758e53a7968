package app.services2

import adapter.ListItem
import com.pelnelio.scm.module.services.model.SavedMapData

/**
 * List item for one saved form; SavedFormAdapterDelegate picks rows by this type.
 */
data class SavedFormModuleData(var savedMapData: SavedMapData) : ListItem {
    /** An empty row, its form set afterwards. */
    constructor() : this(SavedMapData())

    override fun toString(): String = "ModuleData(data=$savedMapData)"
}
