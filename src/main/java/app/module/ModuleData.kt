/*
 * List item that wraps one replaceable RecordData value.
 */
package app.module

import adapter.ListItem
import app.data.models.RecordData

data class ModuleData(var data: RecordData) : ListItem
