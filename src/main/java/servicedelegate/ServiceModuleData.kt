package servicedelegate

import adapter.ListItem
import app.data.models.RecordData

/**
 * One service topic row.
 */
class ServiceModuleData(val topic: RecordData) : ListItem
