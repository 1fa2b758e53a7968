/*
 * Wraps a mutable, nullable ConnectorDetail as a list item labelled data.
 */
package app.service

import adapter.ListItem
import connectors.ConnectorDetail

data class StationModuleData(var station: ConnectorDetail?):ListItem {
    override fun toString(): String = "ModuleData(data=$station)"
}
